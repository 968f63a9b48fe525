/*
 * Same shape as the order answer, but its result is the payment check; the fields are set only by
 * parsing, never by this code.
 */
package com.ixneren.pay.entity;

// Gson bean of the server answer
public class BaseWXPayVerifyInfo {
    private String retCode;
    private String retInfo;
    private WXPayVerifyInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public WXPayVerifyInfo getResult() {
        return result;
    }
}
