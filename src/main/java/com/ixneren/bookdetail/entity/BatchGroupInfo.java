/*
 * A group of chapters on the batch screen, with its name, free flag, state and the chapters it
 * holds. State and isChecked are the only writable fields, which lets the screen tick a whole
 * group at once; the name, free flag and chapter list stay as parsed.
 */
package com.ixneren.bookdetail.entity;

import java.util.List;

// chapter group of the batch screen (isFree 0 = free group)
public class BatchGroupInfo {
    private String name;
    private int isFree;
    private int state;
    private int isChecked;
    private List<BatchChapterInfo> chapters;

    public String getName() {
        return name;
    }

    public int getIsFree() {
        return isFree;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public List<BatchChapterInfo> getChapters() {
        return chapters;
    }
}
