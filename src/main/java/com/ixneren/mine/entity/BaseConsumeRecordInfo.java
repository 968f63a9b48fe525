/*
 * Server reply whose result is one ResConsumeRecordInfo page of purchase rows. The code and
 * message are also readable through getters.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseConsumeRecordInfo {
    private String retCode;
    private String retInfo;
    private ResConsumeRecordInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public ResConsumeRecordInfo getResult() {
        return result;
    }
}
