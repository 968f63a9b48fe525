/*
 * Server reply wrapper for a book's catalogue: result holds the DirInfo, and retCode with retInfo
 * carry the status.
 */
package com.ixneren.bookdetail.entity;

// Gson bean of the server answer
public class BaseDirInfo {
    private String retCode;
    private String retInfo;
    private DirInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public DirInfo getResult() {
        return result;
    }
}
