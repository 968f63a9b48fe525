/*
 * Server reply wrapper listing chapters with their paid flag in result, plus the retCode and
 * retInfo status strings.
 */
package com.ixneren.bookdetail.entity;

import java.util.List;

// Gson bean of the server answer
public class BaseChapterPayedInfo {
    private String retCode;
    private String retInfo;
    private List<ChapterPayedInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<ChapterPayedInfo> getResult() {
        return result;
    }
}
