/*
 * One page of purchase rows. pageNo, pages and total are ints taken straight from the server JSON.
 * dataList may be null when omitted, so callers should check it before reading rows.
 */
package com.ixneren.mine.entity;

import java.util.List;

// page of book purchase records
public class ResConsumeRecordInfo {
    private int total;
    private int pageNo;
    private int pages;
    private List<ConsumeRecordInfo> dataList;

    public int getTotal() {
        return total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPages() {
        return pages;
    }

    public List<ConsumeRecordInfo> getDataList() {
        return dataList;
    }
}
