/*
 * One page of top-up rows with int total, pageNo and pages fields as the server sends them.
 * dataList may be null if the JSON omits it.
 */
package com.ixneren.mine.entity;

import java.util.List;

// page of top-up records
public class ResRechargeRecordInfo {
    private int total;
    private int pageNo;
    private int pages;
    private List<RechargeRecordInfo> dataList;

    public int getTotal() {
        return total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPages() {
        return pages;
    }

    public List<RechargeRecordInfo> getDataList() {
        return dataList;
    }
}
