package com.ixneren.bookdetail.entity;

// Gson bean of the server answer
public class BaseBookDownloadInfo {
    private String retCode;
    private String retInfo;
    private BookDownloadInfo result;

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

    public BookDownloadInfo getResult() {
        return result;
    }

    public void setResult(BookDownloadInfo result) {
        this.result = result;
    }
}
