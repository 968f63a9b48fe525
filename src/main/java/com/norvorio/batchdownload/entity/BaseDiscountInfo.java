package com.norvorio.batchdownload.entity;

import java.util.List;

public class BaseDiscountInfo {
    private String retCode;
    private String retInfo;
    private List<DiscountInfo> result;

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

    public List<DiscountInfo> getResult() {
        return result;
    }

    public void setResult(List<DiscountInfo> result) {
        this.result = result;
    }
}
