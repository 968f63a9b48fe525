/*
 * Carries one home-page section as a plain Serializable bean: a set of private fields, each with a
 * getter and setter that read or write it directly, with no checks or conversion. The section's
 * header data sits beside the list of VoiceJpBangdanBookBean entries it holds, and
 * currentRandomkey has the same name and int type as the parameter that HomeApi.fetchItemChange
 * posts.
 */
package com.norvorio.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance needs every non-null field value to be serializable too,
 * including the objects in the list and whatever the Object fields hold, or writing fails with
 * NotSerializableException.
 */
public class VoiceJpBangdan implements Serializable {

    /**
     * The three dates are kept as raw strings; nothing here parses or compares them, so their
     * format and order rest with the code that fills them.
     */
    private String endDate;
    private int showNameFlag;
    private String moreContent;
    /**
     * bookNum and bookIds are stored independently; no code here keeps the count in step with the
     * ids string.
     */
    private int bookNum;
    private String bookIds;
    private String currentDate;
    private int currentRandomkey;
    private int bangStyle;
    private int moreFlag;
    private String startDate;
    private String name;
    /**
     * remark, driveName and subtitle are typed Object, so their getters give callers no type and
     * any use needs a check or cast.
     */
    private Object remark;
    private int id;
    private int bookType;
    /**
     * The flag and style fields are plain ints with no range check; any value, including a
     * negative one, is stored as given.
     */
    private int freshFlag;
    private int bookFrom;
    private int driveId;
    private Object driveName;
    private int grouping;
    private Object subtitle;
    private String labelId;
    private int showIconFlag;
    private int groupingAbout;
    /**
     * Null until set; setJpBangdanBook stores the given list reference itself and getJpBangdanBook
     * returns it, so changes made through either side are seen by the other.
     */
    private List<VoiceJpBangdanBookBean> jpBangdanBook;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Reads 0 until set, as does every int field here.
     */
    public int getCurrentRandomkey() {
        return currentRandomkey;
    }

    public void setCurrentRandomkey(int currentRandomkey) {
        this.currentRandomkey = currentRandomkey;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public int getShowNameFlag() {
        return showNameFlag;
    }

    public void setShowNameFlag(int showNameFlag) {
        this.showNameFlag = showNameFlag;
    }

    public int getFreshFlag() {
        return freshFlag;
    }

    public void setFreshFlag(int freshFlag) {
        this.freshFlag = freshFlag;
    }

    public int getMoreFlag() {
        return moreFlag;
    }

    public void setMoreFlag(int moreFlag) {
        this.moreFlag = moreFlag;
    }

    public String getMoreContent() {
        return moreContent;
    }

    public void setMoreContent(String moreContent) {
        this.moreContent = moreContent;
    }

    public int getBookFrom() {
        return bookFrom;
    }

    public void setBookFrom(int bookFrom) {
        this.bookFrom = bookFrom;
    }

    public int getDriveId() {
        return driveId;
    }

    public void setDriveId(int driveId) {
        this.driveId = driveId;
    }

    public Object getDriveName() {
        return driveName;
    }

    public void setDriveName(Object driveName) {
        this.driveName = driveName;
    }

    public int getBangStyle() {
        return bangStyle;
    }

    public void setBangStyle(int bangStyle) {
        this.bangStyle = bangStyle;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public int getShowIconFlag() {
        return showIconFlag;
    }

    public void setShowIconFlag(int showIconFlag) {
        this.showIconFlag = showIconFlag;
    }

    public int getGrouping() {
        return grouping;
    }

    public void setGrouping(int grouping) {
        this.grouping = grouping;
    }

    public Object getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(Object subtitle) {
        this.subtitle = subtitle;
    }

    public int getGroupingAbout() {
        return groupingAbout;
    }

    public void setGroupingAbout(int groupingAbout) {
        this.groupingAbout = groupingAbout;
    }

    public List<VoiceJpBangdanBookBean> getJpBangdanBook() {
        return jpBangdanBook;
    }

    public void setJpBangdanBook(List<VoiceJpBangdanBookBean> jpBangdanBook) {
        this.jpBangdanBook = jpBangdanBook;
    }

    public String getBookIds() {
        return bookIds;
    }

    public void setBookIds(String bookIds) {
        this.bookIds = bookIds;
    }
}
