package com.ixneren.booklibrary.ui.bean;

// Gson bean of the server answer
public class RankingBean {
    private String retCode;
    private String retInfo;
    private RankingResult result;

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

    public RankingResult getResult() {
        return result;
    }

    public void setResult(RankingResult result) {
        this.result = result;
    }
}
