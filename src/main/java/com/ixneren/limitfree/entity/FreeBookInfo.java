/*
 * Read-only book record: id, name, author string, cover string and introduction, exposed only
 * through getters; nothing in the class sets them.
 */
package com.ixneren.limitfree.entity;

public class FreeBookInfo {
    private String bookId;
    private String bookName;
    private String auth;
    private String bookCover;
    private String introduction;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuth() {
        return auth;
    }

    public String getBookCover() {
        return bookCover;
    }

    public String getIntroduction() {
        return introduction;
    }
}
