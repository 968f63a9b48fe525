package com.ixneren.pay.entity;

// Gson bean of the server answer
public class BaseAliPayVerifyInfo {
    private String retCode;
    private String retInfo;
    private AliPayVerifyInfo result;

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

    public AliPayVerifyInfo getResult() {
        return result;
    }

    public void setResult(AliPayVerifyInfo result) {
        this.result = result;
    }
}
