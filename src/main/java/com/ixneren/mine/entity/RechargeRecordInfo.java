/*
 * Top-up row kept as server strings. sumMoney and sumVirtual are text, not numbers, so any
 * arithmetic or sorting needs parsing first. createDate also stays unparsed.
 */
package com.ixneren.mine.entity;

// top-up record
public class RechargeRecordInfo {
    private String createDate;
    private String comment;
    private String sumMoney;
    private String sumVirtual;

    public String getCreateDate() {
        return createDate;
    }

    public String getComment() {
        return comment;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public String getSumVirtual() {
        return sumVirtual;
    }

}
