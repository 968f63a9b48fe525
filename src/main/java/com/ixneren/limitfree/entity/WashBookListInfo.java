/*
 * Groups a list of WashNextBookInfo rows, the type WashAdapter renders, with the state around
 * them: activity start and end text, the isWish flag, the period number and a chosen book id.
 * Values are stored as given.
 */
package com.ixneren.limitfree.entity;

import java.util.List;

public class WashBookListInfo {

    private List<WashNextBookInfo> wishBookList;

    private String activityBegin;

    private String activityEnd;

    /**
     * An int rather than a boolean, and 0 until set, as is period.
     */
    private int isWish;

    private int period;

    /**
     * Null until set; WashAdapter compares an id like this one to each row's book id with equals.
     */
    private String wishBookId;

    public String getActivityBegin() {
        return activityBegin;
    }

    public void setActivityBegin(String activityBegin) {
        this.activityBegin = activityBegin;
    }

    public String getActivityEnd() {
        return activityEnd;
    }

    public void setActivityEnd(String activityEnd) {
        this.activityEnd = activityEnd;
    }

    public int getIsWish() {
        return isWish;
    }

    public void setIsWish(int isWish) {
        this.isWish = isWish;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getWishBookId() {
        return wishBookId;
    }

    public void setWishBookId(String wishBookId) {
        this.wishBookId = wishBookId;
    }

    public List<WashNextBookInfo> getWishBookList() {
        return wishBookList;
    }

    public void setWishBookList(List<WashNextBookInfo> wishBookList) {
        this.wishBookList = wishBookList;
    }
}
