/*
 * Book catalogue holding its list of volumes in bookData.
 */
package com.ixneren.bookdetail.entity;

import java.util.List;

// catalogue of a book
public class DirInfo {
    private List<VolumeInfo> bookData;

    public List<VolumeInfo> getBookData() {
        return bookData;
    }

}
