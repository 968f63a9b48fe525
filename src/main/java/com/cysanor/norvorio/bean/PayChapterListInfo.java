/*
 * Groups a book id, a pay price, a rule id and a list of chapter entries, each entry carrying an
 * id, a title and a price.
 */
package com.cysanor.norvorio.bean;

import java.util.List;

public class PayChapterListInfo {
    private String bookId;
    private int payPrice;
    private int ruleId;
    private List<ChapterBean> chapter;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public List<ChapterBean> getChapter() {
        return chapter;
    }

    public void setChapter(List<ChapterBean> chapter) {
        this.chapter = chapter;
    }

    /**
     * Its values are set only by the constructor, and it has no getters, so they cannot be read
     * back through its methods.
     */
    public static class ChapterBean {
        public ChapterBean(String id, String title, int price) {
            this.id = id;
            this.title = title;
            this.price = price;
        }

        private String id;
        private String title;
        private int price;

    }
}
