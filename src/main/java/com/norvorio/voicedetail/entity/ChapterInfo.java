/*
 * Describes one chapter: its id, title, audio length, size, price, update date, audio address and
 * position index, plus three integer flags. Only payStatus, hasDown and isChecked have setters, so
 * those are the fields callers can change after the object is filled; every other field is
 * read-only here.
 */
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

    public String getTitle() {
        return title;
    }

    public double getAudioTime() {
        return audioTime;
    }

    public String getUpdateDate() {
        return updateDate;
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

    public String getAudioUrl() {
        return audioUrl;
    }

    public double getChapSize() {
        return chapSize;
    }

}
