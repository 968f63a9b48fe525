package com.ixneren.browse_history.bean;

// Gson bean of the server answer
public class BrowseHistoryInfo {
    private String retCode;
    private String retInfo;
    private PageBreakInfo result;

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

    public PageBreakInfo getResult() {
        return result;
    }

    public void setResult(PageBreakInfo result) {
        this.result = result;
    }
}
