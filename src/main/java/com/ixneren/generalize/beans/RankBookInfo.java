// Gson bean of one rank book in the rank-list answer (RankingBean.data).
package com.ixneren.generalize.beans;

public class RankBookInfo {
    private String bookImg;

    public String getBookImg() {
        return bookImg;
    }
}
