/*
 * Pairs a retCode and retInfo status with a result list of BookInfo. The fields are read-only
 * through getters.
 */
package com.ixneren.search.entity;

import java.util.List;

public class BaseRankInfo {
    private String retCode;
    private String retInfo;
    private List<BookInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<BookInfo> getResult() {
        return result;
    }
}
