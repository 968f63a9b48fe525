/*
 * Pairs a retCode and retInfo status with one SearchBookInfo, which carries the paging data and
 * the book list.
 */
package com.ixneren.search.entity;

public class BaseSearchBookInfo {
    private String retCode;
    private String retInfo;
    private SearchBookInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public SearchBookInfo getResult() {
        return result;
    }
}
