package com.ixneren.pay.entity;

// Alipay order (data = order string)
public class AliPayInfo {
    private int flag;
    private String data;

    public int getFlag() {
        return flag;
    }

    public String getData() {
        return data;
    }
}
