package com.ixneren.pay.entity;

// Gson bean of the server answer
public class BaseWXPayInfo {
    private String retCode;
    private String retInfo;
    private WXPayOrderInfo result;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public WXPayOrderInfo getResult() {
        return result;
    }

    public void setResult(WXPayOrderInfo result) {
        this.result = result;
    }
}
