/*
 * Wraps one SignInCheckInfo with retCode and retInfo; showSignInCheck reads its signRepairStatus
 * before offering a repair.
 */
package com.ixneren.signin.entity;

// Gson bean of the server answer
public class BaseSignInCheckInfo {
    private String retCode;
    private String retInfo;
    private SignInCheckInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public SignInCheckInfo getResult() {
        return result;
    }
}
