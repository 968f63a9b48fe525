package com.norvorio.home.bean;

import java.util.List;

public class JpSpecialBangdanVOBean {
    private String startDate;
    private String endDate;
    private int bangStyle;
    private int bookNum;
    private int bookType;
    private int id;
    private int moreFlag;
    private int showIconFlag;
    private String bookIds;
    private String moreContent;
    private String name;
    private List<VoiceJpBangdanBookBean> jpBangdanBooks;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getBangStyle() {
        return bangStyle;
    }

    public void setBangStyle(int bangStyle) {
        this.bangStyle = bangStyle;
    }

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMoreFlag() {
        return moreFlag;
    }

    public void setMoreFlag(int moreFlag) {
        this.moreFlag = moreFlag;
    }

    public int getShowIconFlag() {
        return showIconFlag;
    }

    public void setShowIconFlag(int showIconFlag) {
        this.showIconFlag = showIconFlag;
    }

    public String getBookIds() {
        return bookIds;
    }

    public void setBookIds(String bookIds) {
        this.bookIds = bookIds;
    }

    public String getMoreContent() {
        return moreContent;
    }

    public void setMoreContent(String moreContent) {
        this.moreContent = moreContent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<VoiceJpBangdanBookBean> getJpBangdanBooks() {
        return jpBangdanBooks;
    }

    public void setJpBangdanBooks(List<VoiceJpBangdanBookBean> jpBangdanBooks) {
        this.jpBangdanBooks = jpBangdanBooks;
    }
}
