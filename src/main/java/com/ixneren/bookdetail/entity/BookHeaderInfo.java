/*
 * Plain data holder for a book's header details: identifiers, title and author, word count,
 * prices, flags, cover image, introduction, status, update times and a paired book. Every field is
 * private and is read or written only through its matching getter and setter, which store and
 * return values unchanged with no checks, so nulls and any int values pass through as given. No
 * constructor is declared, so until a setter runs, every String field reads as null and every int
 * field reads as 0.
 */
package com.ixneren.bookdetail.entity;

public class BookHeaderInfo {
    private String bookID;
    private String bookName;
    private String authorName;
    private int wordsCount;
    /**
     * price and priceBefore are plain ints, while priceText and priceBeforeText below are separate
     * strings; nothing in this class derives a text from its number, so a caller that changes one
     * must also set the other to keep them consistent.
     */
    private int price;
    private int priceBefore;
    private String priceText;
    private String priceBeforeText;
    /**
     * isTJ, isXM and isFree are held as int rather than boolean, so any int value is accepted and
     * an unset flag reads as 0.
     */
    private int isTJ;
    private int isXM;
    private int isFree;
    /**
     * payType is another unchecked int; no values are defined or validated here.
     */
    private int payType;
    private String imgUrl;
    private String openVip;
    private String introduction;
    private String bookStatue;
    /**
     * All date values are kept as strings, with no parsing or formatting in this class; updateDate
     * and updateDateText are independent fields, so setting one leaves the other untouched.
     */
    private String updateDate;
    private String updateDateText;
    private String lastUpdateChapterDate;
    /**
     * The chapter id is an int while bookID and sameBookId are Strings; an unset chapter id reads
     * as 0.
     */
    private int lastUpdateChapterId;
    private String lastUpdateChapterName;
    private String createDate;
    private String domainUrl;
    /**
     * author sits alongside authorName and has its own independent setter, so the two can hold
     * different values and neither falls back to the other when null.
     */
    private String author;
    /**
     * sameBookId and sameBookName form a second id and name pair, and no link between them or with
     * bookID is enforced here.
     */
    private String sameBookId;
    private String sameBookName;

    public String getSameBookName() {
        return sameBookName;
    }

    public void setSameBookName(String sameBookName) {
        this.sameBookName = sameBookName;
    }

    public String getSameBookId() {
        return sameBookId;
    }

    public void setSameBookId(String sameBookId) {
        this.sameBookId = sameBookId;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public void setWordsCount(int wordsCount) {
        this.wordsCount = wordsCount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPriceBefore() {
        return priceBefore;
    }

    public void setPriceBefore(int priceBefore) {
        this.priceBefore = priceBefore;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getPriceBeforeText() {
        return priceBeforeText;
    }

    public void setPriceBeforeText(String priceBeforeText) {
        this.priceBeforeText = priceBeforeText;
    }

    public int getIsTJ() {
        return isTJ;
    }

    public void setIsTJ(int isTJ) {
        this.isTJ = isTJ;
    }

    public int getIsXM() {
        return isXM;
    }

    public void setIsXM(int isXM) {
        this.isXM = isXM;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOpenVip() {
        return openVip;
    }

    public void setOpenVip(String openVip) {
        this.openVip = openVip;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getBookStatue() {
        return bookStatue;
    }

    public void setBookStatue(String bookStatue) {
        this.bookStatue = bookStatue;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateDateText() {
        return updateDateText;
    }

    public void setUpdateDateText(String updateDateText) {
        this.updateDateText = updateDateText;
    }

    public String getLastUpdateChapterDate() {
        return lastUpdateChapterDate;
    }

    public void setLastUpdateChapterDate(String lastUpdateChapterDate) {
        this.lastUpdateChapterDate = lastUpdateChapterDate;
    }

    public int getLastUpdateChapterId() {
        return lastUpdateChapterId;
    }

    public void setLastUpdateChapterId(int lastUpdateChapterId) {
        this.lastUpdateChapterId = lastUpdateChapterId;
    }

    public String getLastUpdateChapterName() {
        return lastUpdateChapterName;
    }

    public void setLastUpdateChapterName(String lastUpdateChapterName) {
        this.lastUpdateChapterName = lastUpdateChapterName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
