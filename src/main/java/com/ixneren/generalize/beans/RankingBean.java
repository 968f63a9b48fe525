/*
 * Ranking response: a code string plus a list of RankBookInfo entries, both read-only here.
 */
package com.ixneren.generalize.beans;

import java.util.List;

public class RankingBean {
    private String code;
    private List<RankBookInfo> data;

    public String getCode() {
        return code;
    }

    public List<RankBookInfo> getData() {
        return data;
    }
}
