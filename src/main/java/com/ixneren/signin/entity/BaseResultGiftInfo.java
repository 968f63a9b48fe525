/*
 * Wraps one ResultGiftInfo with retCode and retInfo; the sign-in screen shows that gift through
 * showGiftResult.
 */
package com.ixneren.signin.entity;

// Gson bean of the server answer
public class BaseResultGiftInfo {
    private String retCode;
    private String retInfo;
    private ResultGiftInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public ResultGiftInfo getResult() {
        return result;
    }
}
