/*
 * Holds three lists of category, search and word-count options behind plain getters and setters
 * that do no copying or checking.
 */
package com.ixneren.booklibrary.ui.bean;

import java.util.ArrayList;

public class ClassifyBookParams {

    /**
     * Each list is null until its setter runs, and the getters return the stored instance itself,
     * so edits made through a returned list show up here.
     */
    private ArrayList<CategoryThrList> categoryThrList;
    private ArrayList<SearchList> searchList;
    private ArrayList<WordCountList> wordCountList;

    public ArrayList<WordCountList> getWordCountList() {
        return wordCountList;
    }

    public void setWordCountList(ArrayList<WordCountList> wordCountList) {
        this.wordCountList = wordCountList;
    }

    public ArrayList<CategoryThrList> getCategoryThrList() {
        return categoryThrList;
    }

    public void setCategoryThrList(ArrayList<CategoryThrList> categoryThrList) {
        this.categoryThrList = categoryThrList;
    }

    public ArrayList<SearchList> getSearchList() {
        return searchList;
    }

    public void setSearchList(ArrayList<SearchList> searchList) {
        this.searchList = searchList;
    }
}
