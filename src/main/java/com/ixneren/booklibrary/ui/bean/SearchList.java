/*
 * Describes one search option with an index string, a display name, an int value and an int chosen
 * marker.
 */
package com.ixneren.booklibrary.ui.bean;

public class SearchList  {
    private String index;
    private String searchName;
    private int searchValue;
    /**
     * This is an int rather than a boolean and defaults to 0, and nothing in this class limits its
     * range.
     */
    private int chosen;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public int getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(int searchValue) {
        this.searchValue = searchValue;
    }

    public int getChosen() {
        return chosen;
    }

    public void setChosen(int chosen) {
        this.chosen = chosen;
    }
}
