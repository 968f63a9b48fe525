/*
 * Server reply whose result is one BindRewardInfo. Callers can check retCode and also read retInfo
 * for the server's message.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseBindRewardInfo {
    private String retCode;
    private String retInfo;
    private BindRewardInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public BindRewardInfo getResult() {
        return result;
    }
}
