package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseSubHeaderInfo {
    private String retCode;
    private String retInfo;
    private SubHeaderInfo result;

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

    public SubHeaderInfo getResult() {
        return result;
    }

    public void setResult(SubHeaderInfo result) {
        this.result = result;
    }
}
