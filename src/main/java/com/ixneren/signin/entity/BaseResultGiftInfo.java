package com.ixneren.signin.entity;

// Gson bean of the server answer
public class BaseResultGiftInfo {
    private String retCode;
    private String retInfo;
    private ResultGiftInfo result;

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

    public ResultGiftInfo getResult() {
        return result;
    }

    public void setResult(ResultGiftInfo result) {
        this.result = result;
    }
}
