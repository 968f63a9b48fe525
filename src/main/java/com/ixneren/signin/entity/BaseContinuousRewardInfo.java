/*
 * Wraps one ContinuousRewardInfo with retCode and retInfo; that result feeds showContinuousReward
 * on the sign-in screen.
 */
package com.ixneren.signin.entity;

// Gson bean of the server answer
public class BaseContinuousRewardInfo {
    private String retCode;
    private String retInfo;
    private ContinuousRewardInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public ContinuousRewardInfo getResult() {
        return result;
    }
}
