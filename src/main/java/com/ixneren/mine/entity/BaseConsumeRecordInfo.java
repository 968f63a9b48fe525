package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseConsumeRecordInfo {
    private String retCode;
    private String retInfo;
    private ResConsumeRecordInfo result;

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

    public ResConsumeRecordInfo getResult() {
        return result;
    }

    public void setResult(ResConsumeRecordInfo result) {
        this.result = result;
    }
}
