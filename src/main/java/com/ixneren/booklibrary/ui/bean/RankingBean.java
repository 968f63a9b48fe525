/*
 * Server reply wrapper for a ranking page, with retCode and retInfo status strings and a
 * RankingResult in result.
 */
package com.ixneren.booklibrary.ui.bean;

// Gson bean of the server answer
public class RankingBean {
    private String retCode;
    private String retInfo;
    private RankingResult result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public RankingResult getResult() {
        return result;
    }
}
