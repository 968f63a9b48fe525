/*
 * Carries one ranking result: a chosen-member number, paging numbers, one list of RankingList
 * entries and three lists of RankingMain entries for man, woman and publication. Every field is
 * reached only through a getter and setter pair that stores and returns the value unchanged.
 */
package com.ixneren.booklibrary.ui.bean;

import java.util.ArrayList;

public class RankingResult {
    /**
     * The int fields default to 0 until set, so a stored 0 cannot be told apart from a value that
     * was never set.
     */
    private int chosenMember;
    private int pageNo;
    private int pageSize;
    /**
     * All four list fields start as null, so callers must check them before iterating.
     */
    private ArrayList<RankingList> rankingList;
    private ArrayList<RankingMain> manList;
    private ArrayList<RankingMain> womanList;
    private ArrayList<RankingMain> publicationList;

    public int getChosenMember() {
        return chosenMember;
    }

    public void setChosenMember(int chosenMember) {
        this.chosenMember = chosenMember;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public ArrayList<RankingList> getRankingList() {
        return rankingList;
    }

    public void setRankingList(ArrayList<RankingList> rankingList) {
        this.rankingList = rankingList;
    }

    public ArrayList<RankingMain> getManList() {
        return manList;
    }

    public void setManList(ArrayList<RankingMain> manList) {
        this.manList = manList;
    }

    public ArrayList<RankingMain> getWomanList() {
        return womanList;
    }

    public void setWomanList(ArrayList<RankingMain> womanList) {
        this.womanList = womanList;
    }

    public ArrayList<RankingMain> getPublicationList() {
        return publicationList;
    }

    public void setPublicationList(ArrayList<RankingMain> publicationList) {
        this.publicationList = publicationList;
    }
}
