// Stand-in for FBReader's Bookmark (FBReader core, not available): a saved position in a book with the chapter name, a text excerpt and the time it was made.
package org.geometerplus.fbreader.book;

import org.geometerplus.android.fbreader.SQLiteBooksDatabase;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

import java.util.Date;

public final class Bookmark extends ZLTextFixedPosition {
    private long myBookId;
    private String myBookTitle;
    private String myText;
    private Date myTime;

    public Bookmark() {
        super(0, 0, 0);
    }

    /** A bookmark at the position (its tag is the chapter id), titled with the chapter name. */
    public Bookmark(long bookId, String bookTitle, String text, ZLTextPosition position) {
        super(position);
        myBookId = bookId;
        myBookTitle = bookTitle;
        myText = text;
        myTime = new Date();
    }

    public long getBookId() {
        return myBookId;
    }

    public String getBookTitle() {
        return myBookTitle;
    }

    public String getText() {
        return myText;
    }

    public Date getTime() {
        return myTime;
    }

    public void delete() {
        SQLiteBooksDatabase.Instance().deleteBookmark(this);
    }
}
