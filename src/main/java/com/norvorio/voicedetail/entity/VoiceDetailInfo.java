package com.norvorio.voicedetail.entity;

public class VoiceDetailInfo {
    private String bookId;
    private String bookName;
    private String lecturer;
    private String authorName;
    private String imgUrl;
    private int categoryId;
    private String introduction;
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

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getLecturer() {
        return lecturer;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSpecialPrice() {
        return specialPrice;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(int isSpecial) {
        this.isSpecial = isSpecial;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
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

    public void setIsLimitFree(int isLimitFree) {
        this.isLimitFree = isLimitFree;
    }

    public String getLimitFreeEndDesc() {
        return limitFreeEndDesc;
    }

    public String getSameBookId() {
        return sameBookId;
    }

    public void setSameBookId(String sameBookId) {
        this.sameBookId = sameBookId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getSpecialPriceText() {
        return specialPriceText;
    }

    public void setSpecialPriceText(String specialPriceText) {
        this.specialPriceText = specialPriceText;
    }
}
