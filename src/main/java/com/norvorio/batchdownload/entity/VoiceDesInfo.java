/*
 * Serializable description of one chapter of a book: book id, name, cover, status, chapter id,
 * chapter name, pay state, position and url, all fixed at construction. Because it is
 * Serializable, it fits the Serializable downloadDes field of DownloadInfo. isChecked is the only
 * value that can change afterwards.
 */
package com.norvorio.batchdownload.entity;

import java.io.Serializable;

public class VoiceDesInfo implements Serializable {
    public VoiceDesInfo(String bookId, String bookName, String cover, int bookStatus, String chapterId, String chapterName, int payState, int position, String url) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.cover = cover;
        this.bookStatus = bookStatus;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.payState = payState;
        this.position = position;
        this.url = url;
    }

    private String bookId;
    private String bookName;
    private String cover;
    private int bookStatus;
    private String chapterId;
    private String chapterName;
    private int payState;
    private int position;
    private String url;
    /**
     * The constructor does not set this, so it starts at 0 until setIsChecked is called; as a
     * non-transient field it is written out when the object is serialized.
     */
    private int isChecked;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCover() {
        return cover;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getPayState() {
        return payState;
    }

    public int getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}
