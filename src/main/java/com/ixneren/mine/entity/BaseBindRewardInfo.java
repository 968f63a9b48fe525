package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseBindRewardInfo {
    private String retCode;
    private String retInfo;
    private BindRewardInfo result;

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

    public BindRewardInfo getResult() {
        return result;
    }

    public void setResult(BindRewardInfo result) {
        this.result = result;
    }
}
