/*
 * Callers read getRetCode to learn the outcome and getRetInfo for the server's message text.
 */
package com.ixneren.mine.entity;

// answer without result
public class BaseSubInfo {
    private String retCode;
    private String retInfo;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }
}
