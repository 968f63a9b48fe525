package com.ixneren.readerapi.beans.entity;

import java.util.List;

// A ranking tab (男生/女生/出版) with its boards
public class RankTopItem {
    public String name;
    public String id;
    public boolean isCheck;
    public List<RankLeftItem> subPhb;

    public RankTopItem(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
