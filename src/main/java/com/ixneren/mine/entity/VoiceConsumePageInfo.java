/*
 * One page of audiobook rows with int total, pageNo and pages fields. dataList is null when the
 * JSON leaves it out, so callers should check it before iterating.
 */
package com.ixneren.mine.entity;

import java.util.List;

// page of audiobook purchase records
public class VoiceConsumePageInfo {
    private int total;
    private int pageNo;
    private int pages;
    private List<VoiceConsumeInfo> dataList;

    public int getTotal() {
        return total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPages() {
        return pages;
    }

    public List<VoiceConsumeInfo> getDataList() {
        return dataList;
    }
}
