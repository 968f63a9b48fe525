package com.ixneren.bookdetail.entity;

// Gson bean of the server answer
public class BaseDirInfo {
    private String retCode;
    private String retInfo;
    private DirInfo result;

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

    public DirInfo getResult() {
        return result;
    }

    public void setResult(DirInfo result) {
        this.result = result;
    }
}
