/*
 * A recommended book with its id, name, cover image and an integer location, read through getters
 * and never changed after creation.
 */
package com.ixneren.bookshelf.entity;

public class RecommendBookInfo {
    private String bookId;
    private String bookName;
    private String bookImg;
    private int location;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookImg() {
        return bookImg;
    }

    public int getLocation() {
        return location;
    }
}
