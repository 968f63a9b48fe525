package com.ixneren.pay;

import android.app.Activity;

/**
 * 支付服务
 */

public interface PayService {

    /**
     * 启动充值
     * @param activity 当前页面
     * @param money 充值金额
     * @param productId 商品Id
     * @param payType 支付方式
     * @param rechargeType 充值类型
     * @param callBack 回调
     */
    void startPay(Activity activity, double money, String productId, int payType, int rechargeType, PayCallback callBack);

    /**
     * 查询订单
     * @param orderInfo 订单信息
     * @param payQueryback 回调
     */
    void payOrder(String orderInfo, PayQueryCallback payQueryback);

    /**
     * 支付界面接口回调
     */
    interface PayUiCallback {
        void onPayStart(); // 开始支付

        void onPaySuccess(); // 支付成功

        void onFinish(); // 支付完成

        void onCancel(); // 支付取消
    }

    /**
     * 下单完成后查询订单回调
     */
    interface PayQueryCallback {
        void onSuccess();

        void onError();
    }

    /**
     * 支付回调
     */
    interface PayCallback {
        void onOrderCreated(String orderInfo); // 订单创建成功

        void onPaid(); // 支付完成

        void onFailed(); // 支付失败
    }
}
