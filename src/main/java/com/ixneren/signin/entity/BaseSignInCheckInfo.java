package com.ixneren.signin.entity;

// Gson bean of the server answer
public class BaseSignInCheckInfo {
    private String retCode;
    private String retInfo;
    private SignInCheckInfo result;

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

    public SignInCheckInfo getResult() {
        return result;
    }

    public void setResult(SignInCheckInfo result) {
        this.result = result;
    }
}
