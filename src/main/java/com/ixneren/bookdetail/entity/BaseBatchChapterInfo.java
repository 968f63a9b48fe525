/*
 * Server reply wrapper for the batch-purchase screen: retCode and retInfo give the outcome, and
 * result holds the chapter groups, all read through getters.
 */
package com.ixneren.bookdetail.entity;

import java.util.List;

// Gson bean of the server answer
public class BaseBatchChapterInfo {
    private String retCode;
    private String retInfo;
    private List<BatchGroupInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<BatchGroupInfo> getResult() {
        return result;
    }
}
