/*
 * Server reply wrapper for a category page, giving its retCode and the ClassifyRankResult.
 */
package com.ixneren.booklibrary.ui.bean;

// Gson bean of the server answer
public class ClassifyRankBean {
    private String retCode;
    private String retInfo;
    private ClassifyRankResult result;

    public String getRetCode() {
        return retCode;
    }

    public ClassifyRankResult getResult() {
        return result;
    }
}
