/*
 * Read-only wish-pool book: id, name, cover string and an integer wish count, all exposed through
 * getters only.
 */
package com.ixneren.limitfree.entity;

public class WashNextBookInfo {
    private String bookId;
    private String bookName;
    private String bookCover;
    private int wishNum;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookCover() {
        return bookCover;
    }

    public int getWishNum() {
        return wishNum;
    }
}
