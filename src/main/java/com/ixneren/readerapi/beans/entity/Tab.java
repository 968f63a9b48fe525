/*
 * Pairs a tab's title with whether a red dot shows on it.
 */
package com.ixneren.readerapi.beans.entity;

public class Tab {
    public String title;
    public boolean showRedDot;

    public Tab(String title, boolean showRedDot) {
        this.title = title;
        this.showRedDot = showRedDot;
    }
}
