// Stand-in for FBReader's BitmapManager (FBReader core, not available): the bitmaps of the previous, current and next page, painted by the current view on demand and rotated when the page turns.
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums.PageIndex;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

class BitmapManager {
    private final ZLAndroidWidget myWidget;
    /** Slots in PageIndex order: previous, current, next. */
    private final Bitmap[] myBitmaps = new Bitmap[3];
    /**
     * Both arrays keep one slot per page, three in all, unlike FBReader's manager, which holds two
     * bitmaps and paints a requested page into whichever one is not showing the current page.
     */
    private final boolean[] myPainted = new boolean[3];
    private int myWidth;
    private int myHeight;

    BitmapManager(ZLAndroidWidget widget) {
        myWidget = widget;
    }

    void setSize(int width, int height) {
        if (myWidth != width || myHeight != height) {
            myWidth = width;
            myHeight = height;
            close();
        }
    }

    /** The slot's bitmap as it is (blank or stale), made if needed. */
    Bitmap getEmptyBitmap(PageIndex index) {
        int i = index.ordinal();
        if (myBitmaps[i] == null) {
            myBitmaps[i] = Bitmap.createBitmap(myWidth, myHeight, Bitmap.Config.RGB_565);
            myPainted[i] = false;
        }
        return myBitmaps[i];
    }

    /** The page painted by the current view. */
    Bitmap getBitmapCached(PageIndex index) {
        Bitmap bitmap = getEmptyBitmap(index);
        int i = index.ordinal();
        if (!myPainted[i]) {
            paint(bitmap, index);
            myPainted[i] = true;
        }
        return bitmap;
    }

    private void paint(Bitmap bitmap, PageIndex index) {
        ZLView view = ZLApplication.Instance().getCurrentView();
        if (view == null) {
            return;
        }
        float density = myWidget.getResources().getDisplayMetrics().density;
        int fontSize = (int) (ZLTextStyleCollection.Instance().getBaseStyle().FontSizeOption.getValue() * density);
        view.paint(new ZLAndroidPaintContext(new Canvas(bitmap), myWidth, myHeight, fontSize), index);
    }

    void prepareCurrentPagePaintInfo() {
        getBitmapCached(PageIndex.current);
    }

    void prepareNextPagePaintInfo() {
        getBitmapCached(PageIndex.next);
    }

    void preparePrevPagePaintInfo() {
        getBitmapCached(PageIndex.previous);
    }

    /** The view moved a page forward (or back): the pages move one slot; the slot that comes free must be painted again. */
    void shift(boolean forward) {
        if (forward) {
            rotate(0, 1, 2);
        } else {
            rotate(2, 1, 0);
        }
    }

    private void rotate(int first, int middle, int last) {
        Bitmap freed = myBitmaps[first];
        myBitmaps[first] = myBitmaps[middle];
        myPainted[first] = myPainted[middle];
        myBitmaps[middle] = myBitmaps[last];
        myPainted[middle] = myPainted[last];
        myBitmaps[last] = freed;
        myPainted[last] = false;
    }

    /** Every page must be painted again. */
    void reset() {
        for (int i = 0; i < 3; i++) {
            myPainted[i] = false;
        }
    }

    void close() {
        for (int i = 0; i < 3; i++) {
            if (myBitmaps[i] != null) {
                myBitmaps[i].recycle();
                myBitmaps[i] = null;
            }
            myPainted[i] = false;
        }
    }
}
