/*
 * Wraps one SignInInfo with retCode and retInfo; the sign-in screen's showSignInInfo displays that
 * result.
 */
package com.ixneren.signin.entity;

// Gson bean of the server answer
public class BaseSignInfo {
    private String retCode;
    private String retInfo;
    private SignInInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public SignInInfo getResult() {
        return result;
    }
}
