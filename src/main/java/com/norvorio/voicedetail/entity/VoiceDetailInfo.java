/*
 * Holds the full detail of one book: the book, lecturer and author names, cover, category,
 * introduction, pricing, status and payment flags. Prices come both as integers and as ready-made
 * texts, which this class keeps side by side. isPay is the only field with a setter, so it is the
 * one value callers can update after the object is filled.
 */
package com.norvorio.voicedetail.entity;

public class VoiceDetailInfo {
    private String bookId;
    private String bookName;
    private String lecturer;
    private String authorName;
    private String imgUrl;
    private int categoryId;
    private String introduction;
    /**
     * price and specialPrice are whole numbers, while priceText and specialPriceText hold their
     * display strings; nothing here derives one from the other or keeps the two in step.
     */
    private int price;
    private int specialPrice;
    private int isSpecial;
    private int payType;
    private int bookStatus;
    private String bookStatusName;
    private int isPay;
    private int isLimitFree;
    private String limitFreeEndDesc;
    private String sameBookId;
    private int status;
    private String priceText;
    private String specialPriceText;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getLecturer() {
        return lecturer;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getPrice() {
        return price;
    }

    public int getSpecialPrice() {
        return specialPrice;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public int getPayType() {
        return payType;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public String getBookStatusName() {
        return bookStatusName;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getIsLimitFree() {
        return isLimitFree;
    }

    public String getLimitFreeEndDesc() {
        return limitFreeEndDesc;
    }

    public String getSameBookId() {
        return sameBookId;
    }

    public int getStatus() {
        return status;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getSpecialPriceText() {
        return specialPriceText;
    }
}
