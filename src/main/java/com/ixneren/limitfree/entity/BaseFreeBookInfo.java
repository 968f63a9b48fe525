/*
 * Response envelope: return code, return info and a list of FreeBookListInfo results, all
 * read-only.
 */
package com.ixneren.limitfree.entity;

import java.util.List;

public class BaseFreeBookInfo {
    private String retCode;
    private String retInfo;
    private List<FreeBookListInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<FreeBookListInfo> getResult() {
        return result;
    }
}
