/*
 * Server reply whose result is a single ReplyInfo message rather than a list. The code and message
 * text have getters.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseReplySubInfo {
    private String retCode;
    private String retInfo;
    private ReplyInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public ReplyInfo getResult() {
        return result;
    }
}
