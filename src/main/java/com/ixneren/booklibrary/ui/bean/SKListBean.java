package com.ixneren.booklibrary.ui.bean;

// Gson bean of the server answer
public class SKListBean {
    private String retCode;
    private String retInfo;
    private SKResult result;

    public String getRetCode() {
        return retCode;
    }

    public SKResult getResult() {
        return result;
    }
}
