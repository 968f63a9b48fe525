/*
 * Search result page: total, pageNo, pages and keyWordType describe the page, and dataList holds
 * its BookInfo entries. Nothing in this class checks the page fields against the list size.
 */
package com.ixneren.search.entity;

import java.util.List;

public class SearchBookInfo {
    private int total;
    private int pageNo;
    private int pages;
    private int keyWordType;
    private List<BookInfo> dataList;

    public int getTotal() {
        return total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPages() {
        return pages;
    }

    public int getKeyWordType() {
        return keyWordType;
    }

    public List<BookInfo> getDataList() {
        return dataList;
    }
}
