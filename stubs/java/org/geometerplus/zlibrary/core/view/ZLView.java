// Stand-in for FBReader's ZLView (FBReader core, not available): something that paints the current, next or previous page and turns pages.
package org.geometerplus.zlibrary.core.view;

public abstract class ZLView implements ZLViewEnums {
    public abstract void paint(ZLPaintContext context, PageIndex pageIndex);

    public abstract boolean canScroll(PageIndex index);

    public abstract void onScrollingFinished(PageIndex pageIndex);
}
