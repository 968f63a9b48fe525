/*
 * Server reply carrying one PayVipInfo in result. Both the status code and the message text can be
 * read by callers.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BasePayVipInfo {
    private String retCode;
    private String retInfo;
    private PayVipInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public PayVipInfo getResult() {
        return result;
    }
}
