/*
 * One page of free books, with the total page count and the current page number, all read-only.
 */
package com.ixneren.free.entity;

import java.util.List;

// page of free books
public class FreeBookPageInfo {
    private List<FreeBookInfo> dataList;
    private int pages;
    private int pageNo;

    public List<FreeBookInfo> getDataList() {
        return dataList;
    }

    public int getPages() {
        return pages;
    }

    public int getPageNo() {
        return pageNo;
    }
}
