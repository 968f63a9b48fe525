/*
 * Server reply whose result is a full AccountInfo for the signed-in user. The code and message are
 * readable beside it.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseThirdLoginInfo {
    private String retCode;
    private String retInfo;
    private AccountInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public AccountInfo getResult() {
        return result;
    }
}
