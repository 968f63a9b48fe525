package com.ixneren.signin.entity;

// Gson bean of the server answer
public class BaseSignInfo {
    private String retCode;
    private String retInfo;
    private SignInInfo result;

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

    public SignInInfo getResult() {
        return result;
    }

    public void setResult(SignInInfo result) {
        this.result = result;
    }
}
