package com.ixneren.readerapi.beans.entity;

// A ranking board in the left list of a ranking tab
public class RankLeftItem {
    public String key;
    public String name;
    public String id;
    public boolean isCheck;

    public RankLeftItem(String key, String name, String id) {
        this.key = key;
        this.name = name;
        this.id = id;
    }
}
