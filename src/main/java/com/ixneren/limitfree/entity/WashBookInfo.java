/*
 * Carries one book's details as plain fields: id, name, author, cover, introduction, a free window
 * held as two strings, and three int values for the period, the next period and the wish count.
 * Nothing here checks or converts them.
 */
package com.ixneren.limitfree.entity;

public class WashBookInfo {

    private String bookId;

    private String bookName;

    private String auth;

    private String bookCover;

    /**
     * freeBegin and freeEnd are stored as given; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String freeBegin;

    private String freeEnd;

    private String introduction;

    private int period;// 期数ID

    /**
     * Unset int fields read 0, so period, nextPeriod and wishNum are 0 until their setters run.
     */
    private int nextPeriod;

    private int wishNum;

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

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getFreeBegin() {
        return freeBegin;
    }

    public void setFreeBegin(String freeBegin) {
        this.freeBegin = freeBegin;
    }

    public String getFreeEnd() {
        return freeEnd;
    }

    public void setFreeEnd(String freeEnd) {
        this.freeEnd = freeEnd;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getNextPeriod() {
        return nextPeriod;
    }

    public void setNextPeriod(int nextPeriod) {
        this.nextPeriod = nextPeriod;
    }

    public int getWishNum() {
        return wishNum;
    }

    public void setWishNum(int wishNum) {
        this.wishNum = wishNum;
    }
}
