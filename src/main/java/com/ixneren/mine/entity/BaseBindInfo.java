package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseBindInfo {
    private String retCode;
    private String retInfo;
    private BindInfo result;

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

    public BindInfo getResult() {
        return result;
    }

    public void setResult(BindInfo result) {
        this.result = result;
    }
}
