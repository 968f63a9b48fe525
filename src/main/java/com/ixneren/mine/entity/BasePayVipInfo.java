package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BasePayVipInfo {
    private String retCode;
    private String retInfo;
    private PayVipInfo result;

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

    public PayVipInfo getResult() {
        return result;
    }

    public void setResult(PayVipInfo result) {
        this.result = result;
    }
}
