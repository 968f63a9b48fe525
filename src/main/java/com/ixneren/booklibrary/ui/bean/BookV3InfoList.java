package com.ixneren.booklibrary.ui.bean;

// book of a category list
public class BookV3InfoList {
    private String bookId;
    private String imgUrl;
    private String bookName;
    private String remark;
    private String author;
    private String categorySecName;
    private int wordCount;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getCategorySecName() {
        return categorySecName;
    }

    public void setCategorySecName(String categorySecName) {
        this.categorySecName = categorySecName;
    }

    public int getWordCount() {
        return wordCount;
    }

}
