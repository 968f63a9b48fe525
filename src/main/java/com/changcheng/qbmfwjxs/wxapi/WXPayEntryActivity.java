/*
 * Receives open SDK callbacks and hands them to the shared WXPayManager. Each incoming intent,
 * whether from creation or a later delivery, goes to handleIntent with this activity as the event
 * handler, and every response is forwarded to onPayResponse.
 */
package com.changcheng.qbmfwjxs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixneren.pay.WXPayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXPayManager.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this delivery rather than the
        // one that created the activity.
        setIntent(intent);
        WXPayManager.getInstance().handleIntent(intent, this);
    }

    /**
     * Requests are ignored; only responses reach WXPayManager.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WXPayManager.getInstance().onPayResponse(baseResp, this);
    }
}
