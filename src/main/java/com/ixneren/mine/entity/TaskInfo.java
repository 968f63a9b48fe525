/*
 * Holds eleven string fields that describe a task and the menu it belongs to, each behind a getter
 * and setter that store and return the value unchanged. Every field, progress and state included,
 * is a String, so any numeric or status meaning has to be parsed by the caller; nothing here
 * checks or converts values.
 */
package com.ixneren.mine.entity;

public class TaskInfo {
    private String menuName;  //被开启的任务目录名
    private String menuId; //被开启的任务目录Id
    private String taskName; //任务名称
    private String taskDescrpiton; //任务描述
    private String taskId; //任务Id
    private String taskIdx;  //任务序号
    private String taskReward; //任务完成后奖励
    /**
     * taskProcess and taskProcessText are separate fields, so setting one does not update the
     * other; callers must keep the two in step themselves.
     */
    private String taskProcess;//任务进度
    private String taskProcessText;//任务进度文字
    private String taskState;//任务状态
    /**
     * Stored as a plain String; nothing here checks that it parses as a URL, and it stays null
     * until set.
     */
    private String completeUrl;//前往完成的Url

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskDescrpiton() {
        return taskDescrpiton;
    }

    public void setTaskDescrpiton(String taskDescrpiton) {
        this.taskDescrpiton = taskDescrpiton;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskIdx() {
        return taskIdx;
    }

    public void setTaskIdx(String taskIdx) {
        this.taskIdx = taskIdx;
    }

    public String getTaskReward() {
        return taskReward;
    }

    public void setTaskReward(String taskReward) {
        this.taskReward = taskReward;
    }

    public String getTaskState() {
        return taskState;
    }

    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }

    public String getTaskProcess() {
        return taskProcess;
    }

    public void setTaskProcess(String taskProcess) {
        this.taskProcess = taskProcess;
    }

    public String getTaskProcessText() {
        return taskProcessText;
    }

    public void setTaskProcessText(String taskProcessText) {
        this.taskProcessText = taskProcessText;
    }

    public String getCompleteUrl() {
        return completeUrl;
    }

    public void setCompleteUrl(String completeUrl) {
        this.completeUrl = completeUrl;
    }
}
