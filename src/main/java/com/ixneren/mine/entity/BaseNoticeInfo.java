package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseNoticeInfo {
    private String retCode;
    private String retInfo;
    private NoticeInfo result;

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

    public NoticeInfo getResult() {
        return result;
    }

    public void setResult(NoticeInfo result) {
        this.result = result;
    }
}
