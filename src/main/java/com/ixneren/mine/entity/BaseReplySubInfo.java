package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseReplySubInfo {
    private String retCode;
    private String retInfo;
    private ReplyInfo result;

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

    public ReplyInfo getResult() {
        return result;
    }

    public void setResult(ReplyInfo result) {
        this.result = result;
    }
}
