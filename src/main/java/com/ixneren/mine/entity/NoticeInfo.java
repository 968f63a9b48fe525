package com.ixneren.mine.entity;

// notice bar of the Mine tab
public class NoticeInfo {
    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
