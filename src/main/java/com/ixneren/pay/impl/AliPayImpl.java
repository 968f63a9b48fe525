/*
 * Runs an Alipay purchase in two phases. First, startPay stores the listener and Activity and asks
 * the presenter to create a server order. The presenter answers through onOrderInfo or
 * onOrderFail, and a valid order's data is handed to AliPayManager, whose result reports either a
 * trade number or a failure. Second, payOrder polls through the shared PayPollManager singleton:
 * its onStart hook calls presenter.verify, and onVerifyInfo or onVerifyFail feed the outcome back
 * via onPollResult. Each listener is held in a single field, so a later call replaces the earlier
 * listener.
 */
package com.ixneren.pay.impl;

import android.app.Activity;
import android.content.Context;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.pay.AliPayManager;
import com.ixneren.pay.PayPollManager;
import com.ixneren.pay.PayService;
import com.ixneren.pay.callback.AliPayCallbacks.AliPayCallback;
import com.ixneren.pay.entity.AliPayInfo;
import com.ixneren.pay.entity.AliPayResultInfo;
import com.ixneren.pay.entity.AliPayVerifyInfo;
import com.ixneren.pay.presenter.AliPayPresenter;
import com.cysanor.common.utils.ToastUtils;

public class AliPayImpl implements PayService, AliPayCallback {
    /**
     * Built with this object as its callback, so every server reply comes back to the four
     * callback methods below.
     */
    private AliPayPresenter presenter;
    private PayCallback resultListener;
    private PayQueryCallback verifyListener;
    private Context context;
    /**
     * Set only by startPay; onOrderInfo reports failure while it is null, so startPay must run
     * before an order reply arrives.
     */
    private Activity activity;

    public AliPayImpl(Context context) {
        this.context = context;
        presenter = new AliPayPresenter(this);
    }

    @Override
    public void startPay(final Activity activity, double amount, final
    String bookId, final int payType, final int paySource, PayCallback callback) {
        this.resultListener = callback;
        this.activity = activity;
        // Asynchronous: the outcome arrives later through onOrderInfo or onOrderFail.
        presenter.pay(amount, bookId, payType, paySource);
    }

    @Override
    public void payOrder(final String orderNo, PayQueryCallback callback) {
        this.verifyListener = callback;
        // The anonymous callback reads the verifyListener field when the poll ends, so calling
        // payOrder again before then sends the earlier poll's result to the newer listener.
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
    public void onOrderInfo(final AliPayInfo info) {
        // A flag of 0 counts as a failed order, just like a null reply or a missing Activity.
        if (info == null || activity == null || info.getFlag() == 0) {
            if (resultListener != null) {
                resultListener.onFailed();
            }
        } else {
            // The order's data string is what the Alipay SDK wrapper is launched with.
            AliPayManager.getInstance().pay(activity, info.getData(), new AliPayManager.IAliPayManager() {
                @Override
                public void onPayResult(AliPayCode code, AliPayResultInfo info) {
                    switch (code) {
                        case STATUS_OK: {
                            if (resultListener != null) {
                                // The trade number comes from the payment result, not from the
                                // order reply; the caller can pass it to payOrder for
                                // verification.
                                resultListener.onOrderCreated(info.getOut_trade_no());
                            }
                            break;
                        }
                        // Every non-OK status shows the same cancel toast and reports onFailed.
                        case STATUS_CANCEL: {
                            ToastUtils.showShort(context.getString(R.string.txt_cancel_pay));
                            if (resultListener != null) {
                                resultListener.onFailed();
                            }
                            break;
                        }
                        case STATUS_FAIL: {
                            ToastUtils.showShort(context.getString(R.string.txt_cancel_pay));
                            if (resultListener != null) {
                                resultListener.onFailed();
                            }
                            break;
                        }
                        case STATUS_PARAM_FAIL: {
                            ToastUtils.showShort(context.getString(R.string.txt_cancel_pay));
                            if (resultListener != null) {
                                resultListener.onFailed();
                            }
                            break;
                        }
                        case STATUS_UNKNOWN: {
                            ToastUtils.showShort(context.getString(R.string.txt_cancel_pay));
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

    @Override
    public void onOrderFail(String message) {
        if (resultListener != null) {
            resultListener.onFailed();
        }
    }

    @Override
    public void onVerifyInfo(AliPayVerifyInfo info) {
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
