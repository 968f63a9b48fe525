package com.ixneren.booklibrary.ui.bean;

// Gson bean of the server answer
public class SKListBean {
    private String retCode;
    private String retInfo;
    private SKResult result;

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

    public SKResult getResult() {
        return result;
    }

    public void setResult(SKResult result) {
        this.result = result;
    }
}
