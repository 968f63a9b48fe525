/*
 * Holds one book list as plain fields with getters and setters: its id, name, index, mode style,
 * type, a book count, remaining time and the FreeBookInfo entries. Nothing is checked or converted
 * here.
 */
package com.ixneren.limitfree.entity;

import java.util.List;

public class FreeBookListInfo {

    private String bdId;

    private String bdbookNum;

    private String bdname;

    private String idx;

    private String modestyle;

    /**
     * Kept as text like every other scalar here, so callers must parse bdbookNum, idx and
     * remainingTime themselves if they need numbers.
     */
    private String remainingTime;

    private String type;

    /**
     * Null until setBdbookList runs; the getter returns the same list object that was set.
     */
    private List<FreeBookInfo> bdbookList;

    public String getBdId() {
        return bdId;
    }

    public void setBdId(String bdId) {
        this.bdId = bdId;
    }

    public String getBdbookNum() {
        return bdbookNum;
    }

    public void setBdbookNum(String bdbookNum) {
        this.bdbookNum = bdbookNum;
    }

    public String getBdname() {
        return bdname;
    }

    public void setBdname(String bdname) {
        this.bdname = bdname;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getModestyle() {
        return modestyle;
    }

    public void setModestyle(String modestyle) {
        this.modestyle = modestyle;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FreeBookInfo> getBdbookList() {
        return bdbookList;
    }

    public void setBdbookList(List<FreeBookInfo> bdbookList) {
        this.bdbookList = bdbookList;
    }
}
