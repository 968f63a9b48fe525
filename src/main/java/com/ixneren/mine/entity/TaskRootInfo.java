/*
 * state is kept as a String, not an int, and tasks holds the TaskInfo items. Both fields are
 * read-only.
 */
package com.ixneren.mine.entity;

import java.util.List;

// task list of one menu
public class TaskRootInfo {
    private String state;
    private List<TaskInfo> tasks;

    public String getState() {
        return state;
    }

    public List<TaskInfo> getTasks() {
        return tasks;
    }

}
