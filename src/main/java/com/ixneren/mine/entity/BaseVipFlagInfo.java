package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseVipFlagInfo {
    private String retCode;
    private String retInfo;
    private VipFlagInfo result;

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

    public VipFlagInfo getResult() {
        return result;
    }

    public void setResult(VipFlagInfo result) {
        this.result = result;
    }
}
