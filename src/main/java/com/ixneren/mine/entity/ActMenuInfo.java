package com.ixneren.mine.entity;

// activity menu entry of the Mine tab (type 1 VIP, 2 welfare)
public class ActMenuInfo {
    private int type;
    private String name;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
