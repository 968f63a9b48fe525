package com.ixneren.pay.entity;

// Alipay order check (state 1 = paid)
public class AliPayVerifyInfo {
    private int state;

    public int getState() {
        return state;
    }
}
