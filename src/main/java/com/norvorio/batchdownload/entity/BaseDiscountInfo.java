/*
 * Pairs a retCode and retInfo status with a result list of DiscountInfo. The fields are read-only
 * through getters.
 */
package com.norvorio.batchdownload.entity;

import java.util.List;

public class BaseDiscountInfo {
    private String retCode;
    private String retInfo;
    private List<DiscountInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<DiscountInfo> getResult() {
        return result;
    }
}
