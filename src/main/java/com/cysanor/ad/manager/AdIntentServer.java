/*
 * Finishes a stored ad click for one package in the background: callers start it with the Intent
 * from createIntent, and onHandleIntent, run on the IntentService worker thread, loads the
 * AdClickItem that AdClickStore saved for that package name. It announces the item with message
 * 4302, deletes the stored record, then for non-zero types calls AdUrlManager.getEarnTongbiUrl
 * synchronously and maps the result code to MessageCenter messages. Because the record is removed
 * before the request, a second intent for the same package finds nothing and returns early.
 */
package com.cysanor.ad.manager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.cysanor.ad.bean.AdClickItem;
import com.cysanor.ad.network.AdUrlManager;
import com.cysanor.common.CommonApp;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;

public class AdIntentServer extends IntentService {
    private static final  String TAG = AdIntentServer.class.getSimpleName();

    /**
     * The package name travels under the key "packname", the same key onHandleIntent reads.
     */
    public static Intent createIntent(Context context,String packname) {
        Intent intent = new Intent(context, AdIntentServer.class);
        intent.putExtra("packname",packname);
        return intent;
    }
    public AdIntentServer() {
        // Name given to the service's worker thread.
        super("adintentserver");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.logDebug(TAG, "IntentService 线程：" + Thread.currentThread().getId());
        String packname = intent.getStringExtra("packname");
        // Null or empty package names are ignored without touching the store.
        if (!TextUtils.isEmpty(packname)) {
            // onFailure is the store's lookup by package name; it returns null for no row or for a
            // row with an empty name.
            AdClickItem item = AdClickStore.getInstance(CommonApp.getAppContext()).onFailure(packname);
            if (item == null || TextUtils.isEmpty(item.getPackname()))
                return;
            // Proceeds only when the stored package name equals the requested one exactly.
            if (packname.equals(item.getPackname())) {
                String sdkInfo = item.getSdkinfo();
                int bannerId = item.getEarnId();
                int type = item.getType();
                String packName = item.getPackname();
                int postion = item.getPostion();

                // 4302 is sent with the stored item before any network work, whatever the type.
                Message pmsg = Message.obtain();
                pmsg.what = 4302;
                pmsg.obj = item;
                MessageCenter.sendMessage(pmsg);

                // 删除已处理的点击记录
                AdClickStore.getInstance(CommonApp.getAppContext()).deleteByPackname(packName);

                // Type 0 clicks stop here after the message and the delete; only non-zero types
                // make the report request.
                if (type != 0 && !TextUtils.isEmpty(packName)) {
                    try {
                        // Runs synchronously on the worker thread, so the next queued intent waits
                        // until it returns.
                        AdClickStore.EarnUrlResult result = AdUrlManager.getEarnTongbiUrl(packName,type,bannerId,sdkInfo,postion);
                        if (result != null) {
                            Message msg = Message.obtain();
                            int code = result.code ;
                            // Code 0 sends error text as 4305 and tip text as 4307 with arg1 1,
                            // each only if non-empty; code 1 sends an empty 4303; code 2 sends
                            // error text as 4304 if non-empty; any other code sends nothing.
                            switch (code) {
                                case 0:
                                    String error = result.errorMsg;
                                    String tipContent = result.tipContent;
                                    if (!TextUtils.isEmpty(error)) {
                                        msg.what = 4305;
                                        msg.obj = error;
                                        MessageCenter.sendMessage(msg);
                                    }
                                    if (!TextUtils.isEmpty(tipContent)){
                                        Message msg2 = Message.obtain();
                                        msg2.what = 4307;
                                        msg2.arg1 = 1;
                                        msg2.obj = result.tipContent;
                                        MessageCenter.sendMessage(msg2);
                                    }
                                    break;
                                case 1:
                                    msg.what = 4303;
                                    MessageCenter.sendMessage(msg);
                                    break;
                                case 2:
                                    String error2 = result.errorMsg;
                                    if (!TextUtils.isEmpty(error2)) {
                                        msg.what = 4304;
                                        msg.obj = error2;
                                        MessageCenter.sendMessage(msg);
                                    }
                                    break;
                            }
                        } else {
                            // A null result is reported the same way as code 1, as an empty 4303.
                            Message msg = Message.obtain();
                            msg.what = 4303;
                            MessageCenter.sendMessage(msg);
                        }
                    } catch (ErrorMsgException e) {
                        // An ErrorMsgException sends no message, and since the record is already
                        // deleted the click is not retried here.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
