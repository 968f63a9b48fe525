package com.ixneren.free.entity;

// Gson bean of the server answer
public class BaseFreeBookInfo {
    private String retCode;
    private String retInfo;
    private FreeBookPageInfo result;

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

    public FreeBookPageInfo getResult() {
        return result;
    }

    public void setResult(FreeBookPageInfo result) {
        this.result = result;
    }
}
