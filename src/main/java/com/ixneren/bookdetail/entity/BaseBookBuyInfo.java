/*
 * Server reply wrapper for a purchase: retCode and retInfo carry the status, and result carries
 * the BookBuyInfo state.
 */
package com.ixneren.bookdetail.entity;

// Gson bean of the server answer
public class BaseBookBuyInfo {
    private String retCode;
    private String retInfo;
    private BookBuyInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public BookBuyInfo getResult() {
        return result;
    }
}
