/*
 * Pairs a retCode and retInfo status with a result list of AuthorBookInfo. The fields are
 * read-only through getters.
 */
package com.ixneren.search.entity;

import java.util.List;

public class BaseAuthorBookInfo {
    private String retCode;
    private String retInfo;
    private List<AuthorBookInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<AuthorBookInfo> getResult() {
        return result;
    }
}
