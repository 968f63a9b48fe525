/*
 * Category page payload that pairs the ClassifyBookParams filters with the list of books shown.
 */
package com.ixneren.booklibrary.ui.bean;

import java.util.List;

// category page: filters and books
public class ClassifyRankResult {
    private ClassifyBookParams params;
    private List<BookV3InfoList> bookV3InfoList;

    public ClassifyBookParams getParams() {
        return params;
    }

    public List<BookV3InfoList> getBookV3InfoList() {
        return bookV3InfoList;
    }

}
