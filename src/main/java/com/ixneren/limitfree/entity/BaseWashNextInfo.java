/*
 * Response envelope with a return code, return info and one WashBookListInfo result, read-only.
 */
package com.ixneren.limitfree.entity;

public class BaseWashNextInfo {
    private String retCode;
    private String retInfo;
    private WashBookListInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public WashBookListInfo getResult() {
        return result;
    }
}
