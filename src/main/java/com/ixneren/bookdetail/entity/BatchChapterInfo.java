/*
 * One chapter row on the batch screen, with id, name, price and state from the server and
 * isChecked set on the client. Only state and isChecked have setters, so the screen can mark a
 * chapter while its id, name and price stay as parsed.
 */
package com.ixneren.bookdetail.entity;

// chapter of the batch screen (isChecked client-side)
public class BatchChapterInfo {
    private int chapterID;
    private String chapterName;
    private int price;
    private int state;
    private int isChecked;

    public int getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}
