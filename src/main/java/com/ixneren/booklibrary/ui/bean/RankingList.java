package com.ixneren.booklibrary.ui.bean;

// book of a ranking
public class RankingList {
    private String bookId;
    private String bookName;
    private String remark;
    private String author;
    private String imgUrl;
    private String categorySecName;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCategorySecName() {
        return categorySecName;
    }

    public void setCategorySecName(String categorySecName) {
        this.categorySecName = categorySecName;
    }
}
