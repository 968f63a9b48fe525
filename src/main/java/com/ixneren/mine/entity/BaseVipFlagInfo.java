/*
 * Server reply whose result is a single VipFlagInfo object. The status code and the message each
 * expose a getter.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseVipFlagInfo {
    private String retCode;
    private String retInfo;
    private VipFlagInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public VipFlagInfo getResult() {
        return result;
    }
}
