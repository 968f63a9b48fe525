/*
 * Plain holder for a book's cover URL, id, name, current chapter id, author and charge mode.
 * Values are set one at a time, and only the chapter id has a getter.
 */
package com.ixneren.readerapi.beans;

public class BookInfo {

    public enum ChargeMode {
        FREE, CHAPTER, WORDS, BOOK, UNKNOWN;
    }

    private String imgUrl;

    private String bookId;

    private String bookName;

    private String chapterId;

    private String author;

    /**
     * Stored as a plain int, separate from the ChargeMode enum above.
     */
    private int chargeMode;

    public String getChapterId() {
        return chapterId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChargeMode(int chargeMode) {
        this.chargeMode = chargeMode;
    }
}
