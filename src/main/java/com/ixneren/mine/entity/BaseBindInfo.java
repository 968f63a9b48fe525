/*
 * Server reply carrying one BindInfo object in result. The code and the message each have a getter
 * for callers.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseBindInfo {
    private String retCode;
    private String retInfo;
    private BindInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public BindInfo getResult() {
        return result;
    }
}
