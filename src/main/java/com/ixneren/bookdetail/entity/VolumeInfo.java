package com.ixneren.bookdetail.entity;

import java.util.List;

// catalogue volume
public class VolumeInfo {
    private String name;
    private List<ChapterInfo> chapter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChapterInfo> getChapter() {
        return chapter;
    }

    public void setChapter(List<ChapterInfo> chapter) {
        this.chapter = chapter;
    }
}
