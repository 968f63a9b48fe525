/*
 * Data for one limit-free list section: current, start and end dates kept as strings, a
 * residueTime long, int layout, count and flag settings, a bookIds string, a heading name and the
 * books shown in the section.
 */
package com.norvorio.home.bean;

import java.util.List;

public class JpLimitFreeBangdanVOBean {
    private String currentDate;
    private long residueTime;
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

    public String getCurrentDate() {
        return currentDate;
    }

    public long getResidueTime() {
        return residueTime;
    }

    /**
     * residueTime is the only field with a setter, so it can be changed in place while the string
     * dates beside it stay as received.
     */
    public void setResidueTime(long residueTime) {
        this.residueTime = residueTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getBangStyle() {
        return bangStyle;
    }

    public int getBookNum() {
        return bookNum;
    }

    public int getBookType() {
        return bookType;
    }

    public int getId() {
        return id;
    }

    public int getMoreFlag() {
        return moreFlag;
    }

    public String getBookIds() {
        return bookIds;
    }

    public String getMoreContent() {
        return moreContent;
    }

    public String getName() {
        return name;
    }

    public List<VoiceJpBangdanBookBean> getJpBangdanBooks() {
        return jpBangdanBooks;
    }
}
