package com.ixneren.pay.entity;

// the "result" JSON of the Alipay SDK
public class BaseAliPayResultInfo {
    private AliPayResultInfo alipay_trade_app_pay_response;

    public AliPayResultInfo getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

}
