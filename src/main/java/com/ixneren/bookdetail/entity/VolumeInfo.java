package com.ixneren.bookdetail.entity;

import java.util.List;

// catalogue volume
public class VolumeInfo {
    private String name;
    private List<ChapterInfo> chapter;

    public String getName() {
        return name;
    }

    public List<ChapterInfo> getChapter() {
        return chapter;
    }
}
