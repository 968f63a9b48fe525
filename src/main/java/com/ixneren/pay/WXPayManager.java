/*
 * Sends a WeChat Pay request and turns the WeChat response into a WXPayCode for one stored
 * listener. pay stores the listener, then sendPay registers an API object for the request's app
 * id, checks that WeChat is installed and sends the request. The answer comes back through
 * handleIntent, which forwards the intent to the caller's event handler, and through
 * onPayResponse, which maps the error code, notifies the listener and finishes the given activity.
 */
package com.ixneren.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.utils.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付管理类
 */

public class WXPayManager {

    private static volatile WXPayManager instance;

    /**
     * Replaced on each registerApp call with a non-empty app id; until then it stays null, which
     * stops sendPay and handleIntent.
     */
    private IWXAPI api;

    private WXPayManager() {

    }

    public static WXPayManager getInstance() {
        if (instance == null) {
            synchronized (WXPayManager.class) {
                if (instance == null) {
                    instance = new WXPayManager();
                }
            }
        }
        return instance;
    }

    private IWXPayManager payListener;

    public void pay(PayReq req, IWXPayManager payManager) {
        if (req != null) {
            this.payListener = payManager;
            sendPay(req);
        }
    }

    private void sendPay(PayReq req) {
        if (req != null) {
            // Each request gets this fixed packageValue before its arguments are checked.
            req.packageValue = "Sign=WXPay";
            registerApp(req.appId);
            // With a null api (an empty app id) this check is skipped and the request falls
            // through to the log below; a missing WeChat app reports NOT_INSTALL without sending
            // anything.
            if (api!=null && !api.isWXAppInstalled()) {
                notifyResult(IWXPayManager.WXPayCode.NOT_INSTALL);
                return;
            }
            // If checkArgs rejects the request, only an error is logged, and the listener gets no
            // result.
            if (api != null && req.checkArgs()) {
                api.sendReq(req);
            } else {
                LogUtils.logErrorTag("WXPayManager", "支付订单有误！");
            }
        }
    }

    /**
     * 注册 AppId
     */
    public void registerApp(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            api = WXAPIFactory.createWXAPI(GlobalApp.getInstance().getApplicationContext(), appId, true);
            api.registerApp(appId);
        }
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Intents are passed on only after a pay call has stored a listener and registered an api.
        if (payListener == null || api == null) {
            LogUtils.logErrorTag("WXPayManager", "handleIntent:wx handleIntent>>>>null>>>>>>>>>>>>>> ");
        } else {
            LogUtils.logErrorTag("WXPayManager", "handleIntent: wx handleIntent>>>>>>>>>>>>>>>>>");
            api.handleIntent(intent, handler);
        }
    }

    /**
     * 支付回调
     */
    public void onPayResponse(final BaseResp baseResp, final Activity activity) {
        // 5 为支付类型的回调
        if (baseResp!=null && 5 == baseResp.getType()) {
            LogUtils.logErrorTag("WXPayManager", "doPayRespond==========baseResp.code=========" + baseResp.errCode);
            // Codes outside -3 to 0 send no result, yet the activity below is still finished.
            switch (baseResp.errCode) {
                case -3:
                    // 发送失败
                    notifyResult(IWXPayManager.WXPayCode.FAIL);
                    break;
                case -2:
                    // 用户取消
                    notifyResult(IWXPayManager.WXPayCode.CANCEL);
                    break;
                case -1:
                    // 签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、
                    // 其他异常等
                    notifyResult(IWXPayManager.WXPayCode.ERR_COMM);
                    break;
                case 0:
                    // 成功
                    notifyResult(IWXPayManager.WXPayCode.OK);
                    break;
            }
            // The activity is finished only for type 5 responses; other responses leave it open.
            activity.finish();
        }
    }

    /**
     * 返回支付结果
     */
    private void notifyResult(IWXPayManager.WXPayCode code){
        if (payListener != null){
            payListener.onPayResult(code);
        }
    }

    public interface IWXPayManager {

        //支付结果
        enum WXPayCode {
            OK,  //支付成功
            NOT_INSTALL,  //未安装微信
            PARAM_ERROR, // 参数错误
            CANCEL,  //取消支付
            DENIED,  //支付拒绝
            FAIL,  //支付失败
            ERR_COMM //其他失败
        }

        void onPayResult(WXPayCode code);

    }
}
