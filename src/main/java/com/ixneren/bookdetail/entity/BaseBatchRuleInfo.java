package com.ixneren.bookdetail.entity;

import java.util.List;

// Gson bean of the server answer
public class BaseBatchRuleInfo {
    private String retCode;
    private String retInfo;
    private List<BatchRuleInfo> result;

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

    public List<BatchRuleInfo> getResult() {
        return result;
    }

    public void setResult(List<BatchRuleInfo> result) {
        this.result = result;
    }
}
