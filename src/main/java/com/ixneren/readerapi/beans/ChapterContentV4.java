/*
 * Carries one chapter's ids, name, state, price fields, balance and pay type, plus its body and
 * description as raw bytes. Chapter.saveChapterContent writes the contents array to disk under the
 * book and chapter ids. payUrl has a getter but no setter.
 */
package com.ixneren.readerapi.beans;

public class ChapterContentV4 {
    private String bookId;
    private String chapterId;
    private String name;
    private int chapterState;
    /**
     * Price is a long, while vipPrice and balance are ints, so keep conversions between them
     * explicit.
     */
    private long price;
    private int vipPrice;
    private int balance;
    private int payType;
    /**
     * Stored and returned by reference: setContents keeps the caller's array, and getContents
     * hands out that same array.
     */
    private byte[] contents;
    private byte[] descs;
    private String payUrl;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChapterState() {
        return chapterState;
    }

    public void setChapterState(int chapterState) {
        this.chapterState = chapterState;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public byte[] getContents() {
        return contents;
    }

    public void setContents(byte[] contents) {
        this.contents = contents;
    }

    public byte[] getDescs() {
        return descs;
    }

    public void setDescs(byte[] descs) {
        this.descs = descs;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
