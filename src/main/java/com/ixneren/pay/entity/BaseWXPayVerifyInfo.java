package com.ixneren.pay.entity;

// Gson bean of the server answer
public class BaseWXPayVerifyInfo {
    private String retCode;
    private String retInfo;
    private WXPayVerifyInfo result;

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

    public WXPayVerifyInfo getResult() {
        return result;
    }

    public void setResult(WXPayVerifyInfo result) {
        this.result = result;
    }
}
