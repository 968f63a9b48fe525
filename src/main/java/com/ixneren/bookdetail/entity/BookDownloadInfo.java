package com.ixneren.bookdetail.entity;

// whole book bought (state 1)
public class BookDownloadInfo {
    private int state;

    public int getState() {
        return state;
    }
}
