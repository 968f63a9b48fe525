/*
 * Server reply whose result is one TaskRootInfo task list. The status code and the message text
 * each have a getter.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseTaskInfo {
    private String retCode;
    private String retInfo;
    private TaskRootInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public TaskRootInfo getResult() {
        return result;
    }
}
