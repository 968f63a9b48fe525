// Stand-in for FBReader's AbstractBook (FBReader core, not available): a book's title.
package org.geometerplus.fbreader.book;

public abstract class AbstractBook {
    private String myTitle;

    public String getTitle() {
        return myTitle;
    }

    public void setTitle(String title) {
        myTitle = title;
    }
}
