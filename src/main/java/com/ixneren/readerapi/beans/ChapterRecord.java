/*
 * Plain holder for a local reading position: the book and chapter ids plus a start and end index,
 * each read and written through its own getter and setter.
 */
package com.ixneren.readerapi.beans;

/** 本地阅读记录 */
public class ChapterRecord {
    /** 书本id */
    private  String bookId;
    /** 章节id */
    private  String chapterId;
    /** 开始下标 */
    private int startIndex;

    /** 最后下标 */
    private int endIndex;


    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * Setters store values as given, with no check that the start index lies at or before the end
     * index.
     */
    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
