package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseRechargeRecordInfo {
    private String retCode;
    private String retInfo;
    private ResRechargeRecordInfo result;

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

    public ResRechargeRecordInfo getResult() {
        return result;
    }

    public void setResult(ResRechargeRecordInfo result) {
        this.result = result;
    }
}
