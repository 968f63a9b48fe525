/*
 * One page of search results: int total, pageNo and keyWordType fields, with the entries in
 * dataList. There is no pages count here, unlike the other page beans.
 */
package com.ixneren.new_search.bean;

import java.util.List;

public class SearchVoicePageInfo {
    private int total;
    private int pageNo;
    private int keyWordType;
    private List<SearchNorvoRioInfo> dataList;

    public int getTotal() {
        return total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getKeyWordType() {
        return keyWordType;
    }

    public List<SearchNorvoRioInfo> getDataList() {
        return dataList;
    }
}
