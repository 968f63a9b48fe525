/*
 * An id and a name for each tab. TaskActivity builds one fragment and one tab label from each
 * entry.
 */
package com.ixneren.mine.entity;

// task menu (tab)
public class TaskTitleInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
