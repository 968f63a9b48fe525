package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseTaskInfo {
    private String retCode;
    private String retInfo;
    private TaskRootInfo result;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public TaskRootInfo getResult() {
        return result;
    }

    public void setResult(TaskRootInfo result) {
        this.result = result;
    }
}
