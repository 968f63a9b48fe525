/*
 * Server reply carrying one VersionInfo update description in result. The status code and the
 * message text both have getters.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseVersionInfo {
    private String retCode;
    private String retInfo;
    private VersionInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public VersionInfo getResult() {
        return result;
    }
}
