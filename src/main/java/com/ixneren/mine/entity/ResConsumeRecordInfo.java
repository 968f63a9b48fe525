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

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<ConsumeRecordInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<ConsumeRecordInfo> dataList) {
        this.dataList = dataList;
    }
}
