package com.ixneren.bookdetail.entity;

import java.util.List;

// author's other books (also a row of the detail list)
public class BaseBookOtherInfo {
    private String retCode;
    private String retInfo;
    private List<BookOtherInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<BookOtherInfo> getResult() {
        return result;
    }

    public void setResult(List<BookOtherInfo> result) {
        this.result = result;
    }
}
