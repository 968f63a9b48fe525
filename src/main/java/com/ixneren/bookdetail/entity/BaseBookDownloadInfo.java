/*
 * Server reply wrapper whose BookDownloadInfo result says whether the whole book is bought, next
 * to retCode and retInfo.
 */
package com.ixneren.bookdetail.entity;

// Gson bean of the server answer
public class BaseBookDownloadInfo {
    private String retCode;
    private String retInfo;
    private BookDownloadInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public BookDownloadInfo getResult() {
        return result;
    }
}
