package com.ixneren.bookdetail.entity;

// Gson bean of the server answer
public class BaseBookHeaderInfo {
    private String retCode;
    private String retInfo;
    private BookHeaderInfo result;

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

    public BookHeaderInfo getResult() {
        return result;
    }

    public void setResult(BookHeaderInfo result) {
        this.result = result;
    }
}
