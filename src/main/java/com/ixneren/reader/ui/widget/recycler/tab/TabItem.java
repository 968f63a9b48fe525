/*
 * A tab's shown title, plus the selected flag that the strip sets and reads.
 */
package com.ixneren.reader.ui.widget.recycler.tab;

public interface TabItem {
    String getTitle();
    boolean isSelected();
    void setSelected(boolean selected);
}
