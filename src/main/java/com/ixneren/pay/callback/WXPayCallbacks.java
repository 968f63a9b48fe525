/*
 * Defines the callback contract between the WeChat Pay presenter and its listener. The presenter
 * extends the empty base class and reports order-creation and payment-verification outcomes
 * through the nested interface's four methods.
 */
package com.ixneren.pay.callback;

import com.ixneren.pay.entity.WXPayOrderInfo;
import com.ixneren.pay.entity.WXPayVerifyInfo;

public interface WXPayCallbacks {
    // 接口抽象类
    abstract class WXPayCallbackBase {
    }

    interface WXPayCallback {
        /**
         * 拉单成功时返回该商品的订单信息
         */
        void onOrderInfo(WXPayOrderInfo info);

        /**
         * 获取验证信息确认用户是否支付成功
         */
        void onVerifyInfo(WXPayVerifyInfo info);

        /**
         * 拉单失败
         */
        void onOrderFail(String message);

        /**
         * 用户是否支付成功校验失败
         */
        void onVerifyFail(String message);
    }
}
