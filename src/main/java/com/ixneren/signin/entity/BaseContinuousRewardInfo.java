package com.ixneren.signin.entity;

// Gson bean of the server answer
public class BaseContinuousRewardInfo {
    private String retCode;
    private String retInfo;
    private ContinuousRewardInfo result;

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

    public ContinuousRewardInfo getResult() {
        return result;
    }

    public void setResult(ContinuousRewardInfo result) {
        this.result = result;
    }
}
