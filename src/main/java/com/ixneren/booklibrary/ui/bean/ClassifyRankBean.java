package com.ixneren.booklibrary.ui.bean;

// Gson bean of the server answer
public class ClassifyRankBean {
    private String retCode;
    private String retInfo;
    private ClassifyRankResult result;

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

    public ClassifyRankResult getResult() {
        return result;
    }

    public void setResult(ClassifyRankResult result) {
        this.result = result;
    }
}
