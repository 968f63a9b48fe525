/*
 * Holds a book id, a rule id, a pay price and lists of chapter and cash entries, with a plain
 * getter and setter for each and no checks. Each field stays null or zero until its setter is
 * called.
 */
package com.norvorio.batchdownload.entity;

import com.ixneren.bookdetail.entity.SubCashInfo;

import java.util.List;

public class SubBatchInfo {

    private String bookId;
    private int ruleId;
    private int payPrice;

    /**
     * The setter keeps the caller's list and the getter returns that same list, so changes through
     * either reference are shared.
     */
    private List<SubChapterInfo> chapter;

    private List<SubCashInfo> cash;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public List<SubChapterInfo> getChapter() {
        return chapter;
    }

    public void setChapter(List<SubChapterInfo> chapter) {
        this.chapter = chapter;
    }

    public List<SubCashInfo> getCash() {
        return cash;
    }

    public void setCash(List<SubCashInfo> cash) {
        this.cash = cash;
    }

}
