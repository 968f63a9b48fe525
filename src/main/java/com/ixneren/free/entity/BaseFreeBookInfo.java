/*
 * Wraps one FreeBookPageInfo page in result, together with the return code and info text.
 */
package com.ixneren.free.entity;

// Gson bean of the server answer
public class BaseFreeBookInfo {
    private String retCode;
    private String retInfo;
    private FreeBookPageInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public FreeBookPageInfo getResult() {
        return result;
    }
}
