/*
 * Order result inside the server answer: an int flag, an order number, a timestamp and a signature
 * kept as strings, and the nested prepay data, all read-only.
 */
package com.ixneren.pay.entity;

// WeChat order
public class WXPayOrderInfo {
    private int flag;
    private String orderNo;
    private String timeStamp;
    private String sign;
    private WXPayInfo data;

    public int getFlag() {
        return flag;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public WXPayInfo getData() {
        return data;
    }
}
