package com.ixneren.browse_history.bean;

import java.util.List;

// page of browse history
public class PageBreakInfo {
    private int pageNo;
    private int pages;
    private List<BHBookInfo> dataList;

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

    public List<BHBookInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<BHBookInfo> dataList) {
        this.dataList = dataList;
    }
}
