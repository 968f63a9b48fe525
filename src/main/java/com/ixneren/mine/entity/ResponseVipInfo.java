package com.ixneren.mine.entity;

// Gson bean of the server answer
public class ResponseVipInfo {
    private String retCode;
    private String retInfo;
    private VipInfo result;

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

    public VipInfo getResult() {
        return result;
    }

    public void setResult(VipInfo result) {
        this.result = result;
    }
}
