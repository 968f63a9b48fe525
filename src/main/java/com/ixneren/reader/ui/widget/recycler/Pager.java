/*
 * Page counter for paged loading that starts at 1: nextPage increments it, setPage sets any value,
 * resetPage returns it to 1, and isFirstPage is true only at 1.
 */
package com.ixneren.reader.ui.widget.recycler;

/**
 * <p>Title: Pager </p>
 * <br/>
 * <p>Description: Pager </p>
 */
public class Pager {

    // 当前加载的页面号
    private int page = 1;
    // 每页中的数据条目
    private int pageSize = 10;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void resetPage() {
        this.page = 1;
    }

    public void nextPage() {
        this.page++;
    }

    public boolean isFirstPage() {
        return this.page == 1;
    }

}
