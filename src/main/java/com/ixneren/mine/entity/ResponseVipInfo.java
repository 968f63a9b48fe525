/*
 * Server reply whose result is one VipInfo object. The status code and the message text are
 * exposed through getters.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class ResponseVipInfo {
    private String retCode;
    private String retInfo;
    private VipInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public VipInfo getResult() {
        return result;
    }
}
