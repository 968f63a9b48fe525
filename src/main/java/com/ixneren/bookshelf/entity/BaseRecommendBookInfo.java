/*
 * Reply wrapper for shelf recommendations: retCode and retInfo plus a RecommendBookListInfo
 * result, all read through getters.
 */
package com.ixneren.bookshelf.entity;

public class BaseRecommendBookInfo {
    private String retCode;
    private String retInfo;
    private RecommendBookListInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public RecommendBookListInfo getResult() {
        return result;
    }
}
