/*
 * versionCode arrives as a String, so comparing it with the installed int version needs parsing
 * first. description and url are plain text.
 */
package com.ixneren.mine.entity;

// app update info
public class VersionInfo {
    private String versionCode;
    private String description;
    private String url;

    public String getVersionCode() {
        return versionCode;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
