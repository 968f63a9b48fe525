package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseBadgeInfo {
    private String retCode;
    private String retInfo;
    private BadgeInfo result;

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

    public BadgeInfo getResult() {
        return result;
    }

    public void setResult(BadgeInfo result) {
        this.result = result;
    }
}
