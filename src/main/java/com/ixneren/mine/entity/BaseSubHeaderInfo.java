/*
 * Server reply carrying one SubHeaderInfo with the new logo. The status code and the message are
 * both readable by callers.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseSubHeaderInfo {
    private String retCode;
    private String retInfo;
    private SubHeaderInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public SubHeaderInfo getResult() {
        return result;
    }
}
