/*
 * Runs the app-level payment flow: it checks the amount, gets a PayService for the chosen type,
 * starts the payment, and once an order is created queries it, turning each outcome into
 * PayUiCallback calls. onPayStart can fire twice, once before startPay and again before the order
 * query. Each failure path, including a bad amount or a missing service, ends in onCancel.
 */
package com.ixneren.pay;

import android.app.Activity;

import com.cysanor.common.utils.ToastUtils;

/**
 * 支付流程包装类
 */

public class PayLauncher {

    /**
     * The overloads fill in an empty product id and, where none is given,
     * RechargeEnum.Default_Recharge.
     */
    public static void pay(Activity activity, double money, PayType payType, final PayService.PayUiCallback callback) {
        pay(activity, money, "", payType, RechargeEnum.Default_Recharge,callback);
    }

    public static void pay(Activity activity, double money, PayType payType,RechargeEnum rechargeEnum, final PayService.PayUiCallback callback){
        pay(activity, money, "", payType,rechargeEnum, callback);
    }

    public static void pay(Activity activity, double money, String productId, PayType payType, RechargeEnum rechargeEnum, final PayService.PayUiCallback callback){
        //发起支付
        if (money <= 0) {
            ToastUtils.showShort("充值金额有误,请稍后再试!");
            callback.onCancel();
            return;
        }

        final PayService payService = PayServiceFactory.getInstance(activity).createPayService(payType);
        if (payService != null) {
            callback.onPayStart();
            payService.startPay(activity, money, productId,payType.getPayType(), rechargeEnum.getRechargeType(), new PayService.PayCallback() {
                @Override
                public void onOrderCreated(String orderInfo) {
                    // 订单创建成功，查询订单状态
                    queryOrder(payService,orderInfo,callback);
                }

                @Override
                public void onPaid() {
                    //充值成功
                    callback.onPaySuccess();
                }

                @Override
                public void onFailed() {
                    //取消充值或其他异常
                    callback.onCancel();
                }
            });
        } else {
            //支付方式异常
            callback.onCancel();
        }
    }

    /**
     * 通过订单接口获取订单支付的状态。
     */
    private static void queryOrder(final PayService payService, String orderInfo, final PayService.PayUiCallback callback) {
        callback.onPayStart();
        payService.payOrder(orderInfo, new PayService.PayQueryCallback() {
            @Override
            public void onSuccess() {
                // onFinish, not onPaySuccess, marks success reached through the order query;
                // onPaySuccess comes only from the service's own onPaid.
                callback.onFinish(); //支付、查询完成
            }

            @Override
            public void onError() {
                //查询失败
                callback.onCancel();
            }
        });
    }
}
