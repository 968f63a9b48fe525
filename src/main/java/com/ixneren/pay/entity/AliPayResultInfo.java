package com.ixneren.pay.entity;

// Alipay SDK result body
public class AliPayResultInfo {
    private String out_trade_no;

    public String getOut_trade_no() {
        return out_trade_no;
    }

}
