/*
 * Pairs a chapter id with its pay flag; both are read-only.
 */
package com.ixneren.bookdetail.entity;

// bought chapter (isPay 1)
public class ChapterPayedInfo {
    private int chapterID;
    private int isPay;

    public int getChapterID() {
        return chapterID;
    }

    public int getIsPay() {
        return isPay;
    }
}
