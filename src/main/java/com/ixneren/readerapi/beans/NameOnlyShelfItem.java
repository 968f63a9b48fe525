/*
 * Shelf entry that carries only a display name, with fixed placeholder values for every other
 * ShelfItem property.
 */
package com.ixneren.readerapi.beans;

/**
 * 只有名称的书架项
 * 
 * 
 */
public class NameOnlyShelfItem implements ShelfItem {
    private String name;

    public NameOnlyShelfItem(String it) {
        this.name = it;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCover() {
        return null;
    }

    /**
     * Long.MAX_VALUE - 1 is larger than any real millisecond timestamp, so a sort by date puts
     * this item at the far end.
     */
    @Override
    public long getDate() {
        return Long.MAX_VALUE - 1;
    }

    @Override
    public String getPinYinHeadChar() {
        return null;
    }

    @Override
    public int getSort() {
        return 0;
    }
}
