/*
 * Server reply whose result is one ResRechargeRecordInfo page of top-up rows. Both the status code
 * and the message have getters.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseRechargeRecordInfo {
    private String retCode;
    private String retInfo;
    private ResRechargeRecordInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public ResRechargeRecordInfo getResult() {
        return result;
    }
}
