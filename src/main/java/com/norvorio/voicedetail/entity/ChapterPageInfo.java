package com.norvorio.voicedetail.entity;

import java.util.List;

public class ChapterPageInfo {
    private List<ChapterInfo> dataList;
    private int pages;
    private int pageNo;
    private int total;

    public List<ChapterInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<ChapterInfo> dataList) {
        this.dataList = dataList;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
