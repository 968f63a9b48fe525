package com.ixneren.pay.entity;

// WeChat order check (state 1 = paid)
public class WXPayVerifyInfo {
    private int state;

    public int getState() {
        return state;
    }
}
