/*
 * A data holder for a book's chapter list together with the book's id, cover, name and status.
 */
package com.cysanor.norvorio.bean;

import java.util.List;

public class NorvoRioInfo {
    /**
     * There is no setter, so getResult returns null unless this field is filled outside these
     * methods; callers iterating it should check.
     */
    private List<ChapterPalyInfo> result;
    private String bookId;
    private String bookCove;
    private String bookName;
    private int bookStatus;

    public List<ChapterPalyInfo> getResult() {
        return result;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookCove() {
        return bookCove;
    }

    public void setBookCove(String bookCove) {
        this.bookCove = bookCove;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }
}
