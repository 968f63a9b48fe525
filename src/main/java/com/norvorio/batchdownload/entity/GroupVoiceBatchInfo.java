/*
 * Holds a named group of chapters for batch download with int flags isFree, state, hasDown and
 * isChecked. Every field except state has a setter. The chapter list is stored and returned as the
 * same reference, so changes made through either the setter's argument or the getter's result are
 * shared.
 */
package com.norvorio.batchdownload.entity;

import com.norvorio.voicedetail.entity.ChapterInfo;
import java.util.List;

public class GroupVoiceBatchInfo {
    private String name;
    private int isFree;
    private int state;
    private int hasDown;
    private int isChecked;
    private List<ChapterInfo> chapterList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getState() {
        return state;
    }

    public int getHasDown() {
        return hasDown;
    }

    public void setHasDown(int hasDown) {
        this.hasDown = hasDown;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public List<ChapterInfo> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterInfo> chapterList) {
        this.chapterList = chapterList;
    }
}
