/*
 * Turns the two Alipay API calls into callback events. Each method enqueues its Call with a
 * JsonResponseCallback that maps the JSON reply to a wrapper type. A return code of "0000"
 * forwards the wrapped result, any other code forwards the server's message as a failure, and a
 * request error sends a failure with an empty message. AliPayImpl creates this presenter and
 * receives all of these events.
 */
package com.ixneren.pay.presenter;

import com.ixneren.pay.callback.AliPayCallbacks.AliPayCallback;
import com.ixneren.pay.callback.AliPayCallbacks.AliPayCallbackBase;
import com.ixneren.pay.entity.AliPayInfo;
import com.ixneren.pay.entity.AliPayVerifyInfo;
import com.ixneren.pay.entity.BaseAliPayInfo;
import com.ixneren.pay.entity.BaseAliPayVerifyInfo;
import com.ixneren.pay.network.AliPayApi;
import com.cysanor.common.http.JsonResponseCallback;

/**
 * The base class is empty, so nothing is inherited from it.
 */
public class AliPayPresenter extends AliPayCallbackBase {
    private AliPayCallback callback;
    private AliPayApi api;

    public AliPayPresenter(AliPayCallback callback) {
        this.callback = callback;
        api = new AliPayApi();
    }

    public void pay(double amount, String bookId, int payType, int paySource) {
        api.createOrder(amount, bookId, payType, paySource).enqueue(new JsonResponseCallback<BaseAliPayInfo>() {
            @Override
            protected void onError(String message) {
                // The error text is discarded, so listeners cannot tell a request error apart from
                // a server rejection.
                callback.onOrderFail("");
            }

            @Override
            protected void onSuccess(BaseAliPayInfo info) {
                // "0000" is the only success code; any other code, such as "0001", takes the
                // default branch with retInfo as the message.
                switch (info.getRetCode()) {
                    case "0000": {
                        // The result is passed on unchecked; AliPayImpl treats a null result as a
                        // failed order.
                        AliPayInfo aliPayInfo = info.getResult();
                        callback.onOrderInfo(aliPayInfo);
                        break;
                    }
                    default: {
                        callback.onOrderFail(info.getRetInfo());
                    }
                }
            }

            @Override
            protected Class<BaseAliPayInfo> getType() {
                return BaseAliPayInfo.class;
            }
        });
    }

    /**
     * 校验是否支付成功
     *
     * @param outTradeNo 订单号
     */
    public void verify(String outTradeNo) {
        // Called once per poll round from AliPayImpl.payOrder, so each round issues its own
        // request.
        api.verifyOrder(outTradeNo).enqueue(new JsonResponseCallback<BaseAliPayVerifyInfo>() {
            @Override
            protected void onError(String message) {
                // AliPayImpl turns this into a negative poll result, exactly as it does for an
                // unpaid state.
                callback.onVerifyFail("");
            }

            @Override
            protected void onSuccess(BaseAliPayVerifyInfo info) {
                switch (info.getRetCode()) {
                    case "0000": {
                        AliPayVerifyInfo verifyInfo = info.getResult();
                        callback.onVerifyInfo(verifyInfo);
                        break;
                    }
                    default: {
                        // A rejected verification request is reported with the server's message,
                        // but AliPayImpl ignores the message.
                        callback.onVerifyFail(info.getRetInfo());
                    }
                }
            }

            @Override
            protected Class<BaseAliPayVerifyInfo> getType() {
                return BaseAliPayVerifyInfo.class;
            }
        });
    }
}
