/*
 * Server reply whose result is one AliPayInfo order object. The status code and the message each
 * have a getter.
 */
package com.ixneren.pay.entity;

// Gson bean of the server answer
public class BaseAliPayInfo {
    private String retCode;
    private String retInfo;
    private AliPayInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public AliPayInfo getResult() {
        return result;
    }
}
