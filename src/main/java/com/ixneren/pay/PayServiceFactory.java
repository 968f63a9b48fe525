/*
 * Holds one app-wide factory that builds a new PayService on each call, for Alipay or WeChat Pay,
 * passing the application context rather than the caller's.
 */
package com.ixneren.pay;

import android.content.Context;

import com.ixneren.pay.impl.AliPayImpl;
import com.ixneren.pay.impl.WXPayImpl;

/**
 * 支付服务工厂
 */

public class PayServiceFactory {

    private Context context;

    private PayService payService;

    //单例
    public static volatile PayServiceFactory instance;

    public static PayServiceFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (PayServiceFactory.class) {
                if (instance == null) {
                    // Only the first caller's context is used; taking its application context
                    // keeps the singleton from holding an Activity.
                    instance = new PayServiceFactory(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private PayServiceFactory(Context context) {
        this.context = context;
    }

    //生产支付实例
    public PayService createPayService(PayType payType) {
        // The result is also kept in payService, and a type matching neither case returns that
        // kept value, or null before any match.
        switch (payType) {
            case ALI_PAY:
                payService = new AliPayImpl(context);
                break;
            case WX_PAY:
                payService = new WXPayImpl(context);
                break;
        }
        return payService;
    }
}
