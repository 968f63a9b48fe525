/*
 * Server reply wrapper carrying a BookHeaderInfo in result plus the retCode and retInfo status
 * strings.
 */
package com.ixneren.bookdetail.entity;

// Gson bean of the server answer
public class BaseBookHeaderInfo {
    private String retCode;
    private String retInfo;
    private BookHeaderInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public BookHeaderInfo getResult() {
        return result;
    }
}
