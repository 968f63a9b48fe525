package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseThirdLoginInfo {
    private String retCode;
    private String retInfo;
    private AccountInfo result;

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

    public AccountInfo getResult() {
        return result;
    }

    public void setResult(AccountInfo result) {
        this.result = result;
    }
}
