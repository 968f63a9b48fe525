/*
 * Server reply holding a list of TaskTitleInfo tab entries. TaskActivity turns each entry into one
 * tab, and treats an empty or null list as the empty state.
 */
package com.ixneren.mine.entity;

import java.util.List;

// Gson bean of the server answer
public class BaseTaskTitleInfo {
    private String retCode;
    private String retInfo;
    private List<TaskTitleInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<TaskTitleInfo> getResult() {
        return result;
    }
}
