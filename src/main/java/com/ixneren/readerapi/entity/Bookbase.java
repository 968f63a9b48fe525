/*
 * Plain bean pairing a book's id with its name through getters and setters.
 */
package com.ixneren.readerapi.entity;

public class Bookbase {
    private String bookId;
    private String bookName;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
