package com.ixneren.bookdetail.entity;

import java.util.List;

// books others also read (also a row of the detail list)
public class BaseBookReadInfo {
    private String retCode;
    private String retInfo;
    private List<BookReadInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<BookReadInfo> getResult() {
        return result;
    }

    public void setResult(List<BookReadInfo> result) {
        this.result = result;
    }
}
