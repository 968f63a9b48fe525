/*
 * Runs an Alipay payment for an order string and reports a translated result to one listener. pay
 * stores the listener and starts a thread that calls the SDK's payV2. The raw result map is posted
 * to a Handler, which reads the status and result fields, parses the result JSON and maps the
 * status code to an AliPayCode. The shared instance keeps only the latest listener, so a second
 * pay call before the first returns sends the first result to the second listener.
 */
package com.ixneren.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ixneren.pay.entity.AliPayResultInfo;
import com.ixneren.pay.entity.BaseAliPayResultInfo;
import com.cysanor.common.utils.JsonUtils;

import java.util.Map;

/**
 * 支付宝支付管理类
 */

public class AliPayManager {

    /**
     * volatile so the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile AliPayManager instance;

    private IAliPayManager payListener;

    private AliPayManager() {

    }

    public static AliPayManager getInstance() {
        if (instance == null) {
            synchronized (AliPayManager.class) {
                if (instance == null) {
                    instance = new AliPayManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty or null order string is ignored: no thread starts, and the listener is neither
     * stored nor called.
     */
    public void pay(final Activity activity, String orderInfo, IAliPayManager payManager) {
        if (!TextUtils.isEmpty(orderInfo)) {
            this.payListener = payManager;
            payInThread(activity, orderInfo);
        }
    }

    private void payInThread(final Activity activity, final String orderInfo) {
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow returns, which is why it runs on its own
                // thread rather than the caller's.
                Map<String, String> result = alipay.payV2(orderInfo, false);
                Message msg = Message.obtain();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        payThread.start();
    }

    /**
     * Built with the no-argument constructor, this Handler delivers on the looper of the thread
     * that first created the singleton, so results arrive there rather than on the payment thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            Map<String, String> result = (Map<String, String>) msg.obj;
            String resultStatus = result.get("resultStatus");
            String resultInfo = result.get("result");
            handleResult(resultStatus, resultInfo);
        }
    };

    private void handleResult(String resultStatus, String resultInfo) {
        // The result JSON is parsed before the listener check, and its
        // alipay_trade_app_pay_response object is passed with every status, failures included.
        AliPayResultInfo payResultInfo = JsonUtils.jsonToBean(resultInfo, BaseAliPayResultInfo.class).getAlipay_trade_app_pay_response();
        if (payListener != null) {
            // Example: "9000" gives STATUS_OK and "8000" gives STATUS_ING; "4000" and "6002" both
            // give STATUS_FAIL, "6001" gives STATUS_CANCEL, and any other code gives
            // STATUS_UNKNOWN.
            switch (resultStatus) {
                case "9000":
                    payListener.onPayResult(IAliPayManager.AliPayCode.STATUS_OK, payResultInfo);
                    break;
                case "8000":
                    payListener.onPayResult(IAliPayManager.AliPayCode.STATUS_ING, payResultInfo);
                    break;
                case "4000":
                    payListener.onPayResult(IAliPayManager.AliPayCode.STATUS_FAIL, payResultInfo);
                    break;
                case "6001":
                    payListener.onPayResult(IAliPayManager.AliPayCode.STATUS_CANCEL, payResultInfo);
                    break;
                case "6002":
                    payListener.onPayResult(IAliPayManager.AliPayCode.STATUS_FAIL, payResultInfo);
                    break;
                default:
                    payListener.onPayResult(IAliPayManager.AliPayCode.STATUS_UNKNOWN, payResultInfo);
                    break;
            }
        }
    }

    public interface IAliPayManager {

        //支付结果
        enum AliPayCode {
            STATUS_OK,  //支付成功
            STATUS_ING, //支付进行中
            STATUS_CANCEL, //支付取消
            STATUS_FAIL, //支付失败
            STATUS_PARAM_FAIL, //参数有误
            STATUS_UNKNOWN //支付未知异常
        }

        void onPayResult(AliPayCode code, AliPayResultInfo payResultInfo);

    }

}
