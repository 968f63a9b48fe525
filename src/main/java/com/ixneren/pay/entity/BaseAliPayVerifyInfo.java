/*
 * Server reply whose result is one AliPayVerifyInfo check. Callers read retCode, and retInfo for
 * the server's message text.
 */
package com.ixneren.pay.entity;

// Gson bean of the server answer
public class BaseAliPayVerifyInfo {
    private String retCode;
    private String retInfo;
    private AliPayVerifyInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public AliPayVerifyInfo getResult() {
        return result;
    }
}
