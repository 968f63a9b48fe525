/*
 * One page of a chapter listing: the chapters on it in dataList, with pageNo, the page count and
 * the overall total; nothing here checks that these agree.
 */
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

    public int getPages() {
        return pages;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getTotal() {
        return total;
    }
}
