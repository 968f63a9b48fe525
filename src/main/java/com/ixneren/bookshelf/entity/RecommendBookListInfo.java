/*
 * Data holder for the result part of a recommendation response. It wraps the list of recommended
 * books that the recommend presenter passes to its view.
 */
package com.ixneren.bookshelf.entity;

import java.util.List;

/**
 * @describe 推荐书籍列表 bean
 */

public class RecommendBookListInfo {
    /**
     * 书籍列表
     */
    private List<RecommendBookInfo> bookRecommendList;

    public List<RecommendBookInfo> getBookRecommendList() {
        return bookRecommendList;
    }

    public void setBookRecommendList(List<RecommendBookInfo> bookRecommendList) {
        this.bookRecommendList = bookRecommendList;
    }
}
