package com.ixneren.pay.entity;

// Gson bean of the server answer
public class BaseAliPayInfo {
    private String retCode;
    private String retInfo;
    private AliPayInfo result;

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

    public AliPayInfo getResult() {
        return result;
    }

    public void setResult(AliPayInfo result) {
        this.result = result;
    }
}
