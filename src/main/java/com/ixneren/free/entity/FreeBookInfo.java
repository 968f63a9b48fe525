/*
 * One free book: id, cover, name, author, introduction, category name and a pindaoId number. Only
 * bookId, bookName and pindaoId have setters, so just these three can be changed after the object
 * has been filled.
 */
package com.ixneren.free.entity;

// free book
public class FreeBookInfo {
    private String bookId;
    private String bookCover;
    private String bookName;
    private String author;
    private String introduction;
    private String categoryName;
    private int pindaoId;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookCover() {
        return bookCover;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getPindaoId() {
        return pindaoId;
    }

    public void setPindaoId(int pindaoId) {
        this.pindaoId = pindaoId;
    }
}
