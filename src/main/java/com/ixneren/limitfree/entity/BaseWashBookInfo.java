/*
 * Response envelope whose result is a single WashBookInfo, beside a return code and info.
 */
package com.ixneren.limitfree.entity;

public class BaseWashBookInfo {
    private String retCode;
    private String retInfo;
    private WashBookInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public WashBookInfo getResult() {
        return result;
    }
}
