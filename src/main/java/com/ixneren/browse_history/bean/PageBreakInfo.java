/*
 * One page of browse history: the current page number, the total page count and the entries of
 * that page, all read-only.
 */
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

    public int getPages() {
        return pages;
    }

    public List<BHBookInfo> getDataList() {
        return dataList;
    }
}
