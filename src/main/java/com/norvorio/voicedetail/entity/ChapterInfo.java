package com.norvorio.voicedetail.entity;

public class ChapterInfo {
    private int id;
    private String title;
    private double audioTime;
    private String updateDate;
    private int payStatus;
    private int price;
    private int hasDown;
    private int isChecked;
    private int index;
    private String audioUrl;
    private double chapSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAudioTime() {
        return audioTime;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getHasDown() {
        return hasDown;
    }

    public void setHasDown(int hasDown) {
        this.hasDown = hasDown;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public double getChapSize() {
        return chapSize;
    }

}
