/*
 * A sub-category filter option with its index, display name and chosen flag, read through getters
 * only.
 */
package com.ixneren.booklibrary.ui.bean;

// sub-category filter
public class CategoryThrList {
    private String index;
    private String indexName;
    private int chosen;

    public String getIndex() {
        return index;
    }

    public String getIndexName() {
        return indexName;
    }

    public int getChosen() {
        return chosen;
    }
}
