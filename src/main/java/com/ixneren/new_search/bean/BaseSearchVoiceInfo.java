package com.ixneren.new_search.bean;

public class BaseSearchVoiceInfo {
    private String retCode;
    private String retInfo;
    private SearchVoicePageInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public SearchVoicePageInfo getResult() {
        return result;
    }
}
