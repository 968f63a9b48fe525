/*
 * Pairs a retCode and retInfo status with a result list of AssociativeWordInfo. Only getters
 * exist, so the values arrive from outside.
 */
package com.ixneren.search.entity;

import java.util.List;

public class BaseAssociativeWordInfo {
    private String retCode;
    private String retInfo;
    private List<AssociativeWordInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<AssociativeWordInfo> getResult() {
        return result;
    }
}
