package com.ixneren.bookdetail.entity;

// Gson bean of the server answer
public class BaseBookBuyInfo {
    private String retCode;
    private String retInfo;
    private BookBuyInfo result;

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

    public BookBuyInfo getResult() {
        return result;
    }

    public void setResult(BookBuyInfo result) {
        this.result = result;
    }
}
