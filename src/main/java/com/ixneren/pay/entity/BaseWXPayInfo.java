/*
 * Holds a return code, a message and the nested order result; nothing here assigns the fields, so
 * they stay null until parsed.
 */
package com.ixneren.pay.entity;

// Gson bean of the server answer
public class BaseWXPayInfo {
    private String retCode;
    private String retInfo;
    private WXPayOrderInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public WXPayOrderInfo getResult() {
        return result;
    }
}
