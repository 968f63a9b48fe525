/*
 * Runs a WeChat Pay purchase in two phases. First, startPay stores the listener and asks the
 * presenter to create a server order. When the presenter reports a successful order, buildPayReq
 * turns it into an SDK PayReq that WXPayManager launches, and the launch result reports either the
 * order number or a failure. Second, payOrder polls through the shared PayPollManager singleton:
 * its onStart hook calls presenter.verify, and the verify callbacks feed onPollResult. Listeners
 * are single fields, so a later call replaces the earlier one.
 */
package com.ixneren.pay.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.pay.PayPollManager;
import com.ixneren.pay.PayService;
import com.ixneren.pay.WXPayManager;
import com.ixneren.pay.callback.WXPayCallbacks.WXPayCallback;
import com.ixneren.pay.entity.WXPayInfo;
import com.ixneren.pay.entity.WXPayOrderInfo;
import com.ixneren.pay.entity.WXPayVerifyInfo;
import com.ixneren.pay.presenter.WXPayPresenter;
import com.cysanor.common.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXPayImpl implements PayService, WXPayCallback {
    private WXPayPresenter presenter;
    private PayCallback resultListener;
    private PayQueryCallback verifyListener;
    private Context context;
    public WXPayImpl(Context context) {
        this.context = context;
        presenter = new WXPayPresenter(this);
    }

    /**
     * Copies appid, mch_id, prepay_id and nonce_str from the nested data, and the timestamp and
     * sign from the outer reply. Returns null when the nested data is null. The caller must pass a
     * non-null info.
     */
    private PayReq buildPayReq(WXPayOrderInfo info) {
        PayReq req = null;
        WXPayInfo infoData = info.getData();
        if (infoData != null) {
            req = new PayReq();
            req.appId = infoData.getAppid();
            req.partnerId = infoData.getMch_id();
            req.prepayId = infoData.getPrepay_id();
            req.nonceStr = infoData.getNonce_str();
            req.timeStamp = info.getTimeStamp();
            req.sign = info.getSign();
        }
        return req;
    }

    @Override
    public void startPay(Activity activity, double amount, String bookId, int payType, int paySource, PayCallback callback) {
        this.resultListener = callback;
        presenter.pay(amount, bookId, payType, paySource);
    }

    @Override
    public void payOrder(final String orderNo, PayQueryCallback callback) {
        this.verifyListener = callback;
        // The anonymous callback reads the verifyListener field when polling ends, so a second
        // payOrder call before that redirects the first result to the new listener.
        PayPollManager.getInstance().startPolling(new PayPollManager.PollCallback() {
            @Override
            public void onStart() {
                presenter.verify(orderNo);
            }

            @Override
            public void onSuccess() {
                verifyListener.onSuccess();
            }

            @Override
            public void onTimeout() {
                verifyListener.onError();
            }
        });
    }

    @Override
    public void onOrderInfo(final WXPayOrderInfo info) {
        // A flag of 0 counts as a failed order, just like a null reply.
        if (info == null || info.getFlag() == 0) {
            if (resultListener != null) {
                resultListener.onFailed();
            }
        } else if (!TextUtils.isEmpty(info.getOrderNo())) {
            PayReq payReq = buildPayReq(info);
            // A null request means the reply carried no nested pay data, so the order is reported
            // as failed.
            if (payReq == null) {
                if (resultListener != null) {
                    resultListener.onFailed();
                }
                ToastUtils.showShort("");
            } else {
                WXPayManager.getInstance().pay(payReq, new WXPayManager.IWXPayManager() {
                    @Override
                    public void onPayResult(WXPayCode code) {
                        switch (code) {
                            case OK: {
                                if (resultListener != null) {
                                    // Unlike the Alipay path, the reported number comes from the
                                    // server's order reply rather than from the payment result.
                                    resultListener.onOrderCreated(info.getOrderNo());
                                }
                                break;
                            }
                            // CANCEL and ERR_COMM share the cancel toast and both report onFailed.
                            case CANCEL: {
                                ToastUtils.showShort(context.getString(R.string.txt_cancel_pay));
                                if (resultListener != null) {
                                    resultListener.onFailed();
                                }
                                break;
                            }
                            case ERR_COMM: {
                                ToastUtils.showShort(context.getString(R.string.txt_cancel_pay));
                                if (resultListener != null) {
                                    resultListener.onFailed();
                                }
                                break;
                            }
                            // A missing WeChat app shows its own formatted message instead of the
                            // cancel text, and still reports onFailed.
                            case NOT_INSTALL: {
                                ToastUtils.showShort(context.getString(R.string.app_not_installed, ""));
                                if (resultListener != null) {
                                    resultListener.onFailed();
                                }
                                break;
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onOrderFail(String message) {
        if (resultListener != null) {
            resultListener.onFailed();
        }
    }

    @Override
    public void onVerifyInfo(WXPayVerifyInfo info) {
        // State 1 counts as paid; any other state is reported to PayPollManager as a negative poll
        // result.
        if (info.getState() == 1) {
            PayPollManager.getInstance().onPollResult(true);
        } else {
            PayPollManager.getInstance().onPollResult(false);
        }
    }

    @Override
    public void onVerifyFail(String message) {
        // A network error or a non-"0000" code during verification is treated the same as an
        // unpaid state.
        PayPollManager.getInstance().onPollResult(false);
    }
}
