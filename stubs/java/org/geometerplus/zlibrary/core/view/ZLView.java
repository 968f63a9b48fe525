// Stand-in for FBReader's ZLView (FBReader core, not available): something that paints the current, next or previous page and turns pages.
package org.geometerplus.zlibrary.core.view;

import org.geometerplus.fbreader.book.Bookmark;

import java.util.ArrayList;
import java.util.List;

public abstract class ZLView implements ZLViewEnums {
    public abstract void paint(ZLPaintContext context, PageIndex pageIndex);

    public abstract boolean canScroll(PageIndex index);

    public abstract void onScrollingFinished(PageIndex pageIndex);

    /** Bookmarks that fall on the page shown; a plain view has none. */
    public List<Bookmark> getBookmarksInCurPage() {
        return new ArrayList<Bookmark>();
    }

    /** Drops a page load that is waiting for its text; a plain view never waits. */
    public void stopPendingLoadPageData() {
    }
}
