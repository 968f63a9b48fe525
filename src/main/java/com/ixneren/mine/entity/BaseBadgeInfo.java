/*
 * Server reply carrying one BadgeInfo in result. The status code and the message text are both
 * exposed through getters.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseBadgeInfo {
    private String retCode;
    private String retInfo;
    private BadgeInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public BadgeInfo getResult() {
        return result;
    }
}
