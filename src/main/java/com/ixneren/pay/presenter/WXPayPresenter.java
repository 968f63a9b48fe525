/*
 * Turns the two WeChat Pay API calls into callback events. Each method enqueues its Call with a
 * JsonResponseCallback that maps the JSON reply to a wrapper type. A return code of "0000"
 * forwards the wrapped result, any other code forwards the server's message as a failure, and a
 * request error sends a failure with an empty message. WXPayImpl creates this presenter and
 * receives all of these events.
 */
package com.ixneren.pay.presenter;

import com.ixneren.pay.callback.WXPayCallbacks.WXPayCallback;
import com.ixneren.pay.callback.WXPayCallbacks.WXPayCallbackBase;
import com.ixneren.pay.entity.BaseWXPayInfo;
import com.ixneren.pay.entity.BaseWXPayVerifyInfo;
import com.ixneren.pay.entity.WXPayOrderInfo;
import com.ixneren.pay.entity.WXPayVerifyInfo;
import com.ixneren.pay.network.WXPayApi;
import com.cysanor.common.http.JsonResponseCallback;

/**
 * The base class is empty, so nothing is inherited from it.
 */
public class WXPayPresenter extends WXPayCallbackBase {
    private WXPayCallback callback;
    private WXPayApi api;

    public WXPayPresenter(WXPayCallback callback) {
        this.callback = callback;
        api = new WXPayApi();
    }

    public void pay(double amount, String bookId, int payType, int paySource) {
        api.createOrder(amount, bookId, payType, paySource).enqueue(new JsonResponseCallback<BaseWXPayInfo>() {
            @Override
            protected void onError(String message) {
                // The error text is discarded, so listeners cannot tell a request error apart from
                // a server rejection.
                callback.onOrderFail("");
            }

            @Override
            protected void onSuccess(BaseWXPayInfo info) {
                // "0000" is the only success code; any other code, such as "0001", takes the
                // default branch with retInfo as the message.
                switch (info.getRetCode()) {
                    case "0000": {
                        // The result is passed on unchecked; WXPayImpl treats a null result as a
                        // failed order.
                        WXPayOrderInfo WXPayInfo = info.getResult();
                        callback.onOrderInfo(WXPayInfo);
                        break;
                    }
                    default: {
                        callback.onOrderFail(info.getRetInfo());
                    }
                }
            }

            @Override
            protected Class<BaseWXPayInfo> getType() {
                return BaseWXPayInfo.class;
            }
        });
    }

    /**
     * 校验是否支付成功
     *
     * @param outTradeNo 订单号
     */
    public void verify(String outTradeNo) {
        // Called once per poll round from WXPayImpl.payOrder, so each round issues its own
        // request.
        api.verifyOrder(outTradeNo).enqueue(new JsonResponseCallback<BaseWXPayVerifyInfo>() {
            @Override
            protected void onError(String message) {
                // WXPayImpl turns this into a negative poll result, exactly as it does for an
                // unpaid state.
                callback.onVerifyFail("");
            }

            @Override
            protected void onSuccess(BaseWXPayVerifyInfo info) {
                switch (info.getRetCode()) {
                    case "0000": {
                        WXPayVerifyInfo verifyInfo = info.getResult();
                        callback.onVerifyInfo(verifyInfo);
                        break;
                    }
                    default: {
                        // A rejected verification request is reported with the server's message,
                        // but WXPayImpl ignores the message.
                        callback.onVerifyFail(info.getRetInfo());
                    }
                }
            }

            @Override
            protected Class<BaseWXPayVerifyInfo> getType() {
                return BaseWXPayVerifyInfo.class;
            }
        });
    }
}
