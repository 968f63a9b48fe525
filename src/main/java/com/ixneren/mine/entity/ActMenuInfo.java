package com.ixneren.mine.entity;

// activity menu entry of the Mine tab (type 1 VIP, 2 welfare)
public class ActMenuInfo {
    private int type;
    private String name;
    private String content;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
