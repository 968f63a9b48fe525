package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseAllAmountInfo {
    private String retCode;
    private String retInfo;
    private AllAmountInfo result;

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

    public AllAmountInfo getResult() {
        return result;
    }

    public void setResult(AllAmountInfo result) {
        this.result = result;
    }
}
