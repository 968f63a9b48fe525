package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseNoticeInfo {
    private String retCode;
    private String retInfo;
    private NoticeInfo result;

    public String getRetCode() {
        return retCode;
    }

    public NoticeInfo getResult() {
        return result;
    }
}
