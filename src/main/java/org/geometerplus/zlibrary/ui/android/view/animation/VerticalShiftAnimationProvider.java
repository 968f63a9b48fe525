/*
 * Draws reader pages as one continuous vertical strip that moves with the finger. Drag deltas in
 * onMove add up in a shared vertical offset. When that offset crosses a page boundary, onMove
 * flips the direction and asks the animation manager to shift page content. onDraw then fetches
 * any missing page bitmaps and paints the wallpaper. It next draws the current page's content area
 * and the neighbouring page's content area above or below it at that offset. start turns the
 * distance still to cover into a per-frame speed, and getScrollSpeed raises that speed by one on
 * every call.
 */
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixneren.reader.ui.util.ReadSettings;
import com.cysanor.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

public class VerticalShiftAnimationProvider extends BaseAnimationProvider {
    protected final Paint myPaint = new Paint();
    /**
     * The page being scrolled away; drawForward and drawBackward set it to the current page
     * bitmap.
     */
    private Bitmap fromBmp;
    /**
     * Y of the last touch point handled; zero means no press is being tracked, so onMove ignores
     * moves.
     */
    private int mPressY;
    /**
     * The page scrolling in: the previous page when moving forward, the next page when moving
     * backward.
     */
    private Bitmap toBmp;
    /**
     * Vertical shift of the current page's content area in view pixels; positive moves it down,
     * negative moves it up.
     */
    private int mOffsetY = 0;
    private int mScrollSpeed = 0;
    private long lastTime = 0;
    /**
     * Caches at most one scaled wallpaper, keyed by the background object from ReadSettings.
     */
    private Map<Object, Bitmap> mWallpaper = new HashMap<Object, Bitmap>();

    VerticalShiftAnimationProvider(ZLAndroidWidget widget, AnimationManager animationMgr) {
        super(widget, animationMgr);
    }

    @Override
    protected boolean preparePaintInfo() {
        return true;
    }

    /**
     * Fills only the page bitmaps this direction needs: the current page always, the next page for
     * backward moves, the previous page for forward moves. Bitmaps already held are not repainted.
     */
    protected boolean preparePaintPage() {
        if (myCurrentPageBitmap == null) {
            prepareCurrentPagePaintInfo();
            myCurrentPageBitmap = getPagePaintedBitmap(ZLViewEnums.PageIndex.current);
        }

        if ((myDirection == PageDirection.Direction_backward || myDirection == PageDirection.Direction_roll_backward) && myNextPageBitmap == null) {
            prepareNextPagePaintInfo();
            myNextPageBitmap = getPagePaintedBitmap(ZLViewEnums.PageIndex.next);
        }

        if ((myDirection == PageDirection.Direction_forward || myDirection == PageDirection.Direction_roll_forward) &&
                myPrevPageBitmap == null) {
            preparePrevPagePaintInfo();
            myPrevPageBitmap = getPagePaintedBitmap(ZLViewEnums.PageIndex.previous);
        }
        return true;
    }

    @Override
    protected final boolean onDraw(Canvas canvas) {
        // At a new chapter the offset restarts at the top margin, so content starts just below the
        // header. Clearing the flag keeps later frames from resetting a drag in progress.
        if (myAnimationMgr.isNewChapter) {
            mOffsetY = ((ZLTextView) ZLApplication.Instance().getCurrentView()).getTopMargin();
            myAnimationMgr.isNewChapter = false;
        }
        preparePaintPage();
        // The wallpaper goes down first, so page bitmaps drawn after it cover it.
        drawWallpaper(canvas);
        if (myDirection == PageDirection.Direction_forward) {
            return drawForward(canvas);
        } else if (myDirection == PageDirection.Direction_backward) {
            return drawBackward(canvas);
        }
        // Roll and none directions fall through to the inherited static drawing.
        drawStatic(canvas);
        return true;
    }

    @Override
    protected final void setSize(int width, int height) {
        if ((mWidth != width) || (mHeight != height)) {
            mWidth = width;
            mHeight = height;
            // A resize drops the tracked press, so the next move is ignored until a new press
            // down.
            mPressY = 0;
        }
    }

    @Override
    public final void start(boolean callInternal) {
        super.start(callInternal);

        if (myDirection == PageDirection.Direction_backward || myDirection == PageDirection.Direction_forward) {
            // Speed is the distance left to the next page edge over getMaxFrameRate frames. For
            // example, height 1000 and offset -300 give |1000 - 300| / 7 = 100 pixels.
            mScrollSpeed = Math.abs(mHeight - Math.abs(mOffsetY)) / getMaxFrameRate();
        } else if (myDirection == PageDirection.Direction_roll_forward || myDirection == PageDirection.Direction_roll_backward) {
            // For a roll, a zero offset means a full page height, so 1000 / 7 = 142.
            mScrollSpeed = Math.abs(mOffsetY == 0 ? mHeight : mOffsetY) / getMaxFrameRate();
        }

    }

    @Override
    protected int getScrollSpeed() {
        // Grows by one on each call, so the scroll speeds up frame by frame.
        return ++mScrollSpeed;
    }

    @Override
    public final boolean onPressDown(int x, int y) {
        mPressY = y;
        return true;
    }

    @Override
    public final boolean onMove(int x, int y) {
        if (mPressY != 0) {
            // Delta since the previous move; a positive value means the finger moved down.
            int i = y - mPressY;
            mOffsetY = mOffsetY + i;

            ZLTextView view = (ZLTextView) ZLApplication.Instance().getCurrentView();


            // Height of the content area between header and footer, which is the distance one page
            // turn covers.
            int visibleHeight = mHeight - view.getBottomMargin() - view.getTopMargin();
            if (i > 0) {
                // Only a drag from a roll or none state turns content here; an existing forward or
                // backward drag keeps its direction.
                if (myDirection == PageDirection.Direction_forward || myDirection == PageDirection.Direction_backward) {
                } else {
                    myDirection = PageDirection.Direction_forward;
                    myAnimationMgr.doShiftTurnPageContent(false, false);

                    toBmp = myPrevPageBitmap;
                    fromBmp = myCurrentPageBitmap;

                }

                if (mOffsetY > 0) {
                    // The whole previous page has come into view, so content shifts one page and
                    // the offset drops by one content height. For example, with height 1000 and
                    // both margins 50, visibleHeight is 900; an offset of 960 exceeds 950 and
                    // becomes 60.
                    if (mOffsetY > visibleHeight + view.getTopMargin()) {
                        myDirection = PageDirection.Direction_forward;
                        myAnimationMgr.doShiftTurnPageContent(false, false);

                        toBmp = myPrevPageBitmap;
                        fromBmp = myCurrentPageBitmap;
                        mOffsetY = mOffsetY - visibleHeight;
                    } else if ((myDirection == PageDirection.Direction_backward) && (mOffsetY > view.getTopMargin())) {
                        // A drag reversed after moving backward past the top margin switches to
                        // showing the previous page without turning content.
                        myDirection = PageDirection.Direction_forward;

                        toBmp = myPrevPageBitmap;
                        fromBmp = myCurrentPageBitmap;
                    }
                }

            } else if (i < 0) {
                // Mirrors the downward case: an upward drag from roll or none turns content with
                // true and shows the next page.
                if (myDirection == PageDirection.Direction_forward || myDirection == PageDirection.Direction_backward) {
                } else {
                    myDirection = PageDirection.Direction_backward;
                    myAnimationMgr.doShiftTurnPageContent(true, false);

                    toBmp = myNextPageBitmap;
                    fromBmp = myCurrentPageBitmap;
                }

                if (mOffsetY < 0) {
                    // True once the offset is more than visibleHeight minus the top margin above
                    // zero. With visibleHeight 900 and top margin 50, -860 gives 10 and the offset
                    // becomes 40.
                    if (Math.abs(mOffsetY) - visibleHeight + view.getTopMargin() > 0) {
                        myDirection = PageDirection.Direction_backward;
                        myAnimationMgr.doShiftTurnPageContent(true, false);

                        toBmp = myNextPageBitmap;
                        fromBmp = myCurrentPageBitmap;
                        mOffsetY = mOffsetY + visibleHeight;

                    } else if (myDirection == PageDirection.Direction_forward) {
                        myDirection = PageDirection.Direction_backward;
                        toBmp = myNextPageBitmap;
                        fromBmp = myCurrentPageBitmap;
                    }
                } else if ((mOffsetY <= view.getTopMargin()) && (myDirection == PageDirection.Direction_forward)) {
                    // Upward drag while forward, with the offset back at or above zero but within
                    // the top margin, switches to backward with no content turn.
                    myDirection = PageDirection.Direction_backward;
                    toBmp = myNextPageBitmap;
                    fromBmp = myCurrentPageBitmap;

                }
            }
            // Storing the latest y makes each move add only its own delta to the offset.
            mPressY = y;
        }
        return true;
    }

    @Override
    protected final void startAutoMode(boolean forward, int x, int y) {
    }

    @Override
    protected final void startRollback(boolean forward) {
    }

    @Override
    public void close() {
        super.close();
    }


    /**
     * Returns to idle with no direction and reports the end of the page turn through the animation
     * manager.
     */
    @Override
    protected final void stopAutoMode() {
        PageDirection direction = myDirection;
        myDirection = PageDirection.Direction_none;
        mState = AnimationState.is_idle;
        myAnimationMgr.stopTurnPageCallBack();
    }

    @Override
    protected int getMaxFrameRate() {
        // Frame count that start divides the remaining distance by.
        return 7;
    }


    boolean drawBackward(Canvas canvas) {
        LogUtils.logInfoWithThread("READER_LOG", "VerticalShiftAnimationProvider onDraw  drawBackward");
        toBmp = myNextPageBitmap;
        fromBmp = myCurrentPageBitmap;

        ZLTextView view = (ZLTextView) ZLApplication.Instance().getCurrentView();
        int offsetY = mOffsetY;
        // Caps the upward shift so the current content ends no higher than the top margin. With
        // height 1000 and top margin 50, any offset below -950 becomes -950.
        if (canvas.getHeight() + offsetY < view.getTopMargin()) {
            offsetY = view.getTopMargin() - canvas.getHeight();
        }


        try {
            //画上边内容
            canvas.save();
            // Header and footer strips are copied unscaled from the incoming page.
            canvas.clipRect(0, 0, canvas.getWidth(), view.getTopMargin());
            canvas.drawBitmap(toBmp, 0, 0, myPaint);
            canvas.restore();

            //下边
            canvas.save();
            canvas.clipRect(0, canvas.getHeight() - view.getBottomMargin(), canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(toBmp, 0, 0, myPaint);
            canvas.restore();

            int h = fromBmp.getHeight() - view.getTopMargin() - view.getBottomMargin();
            canvas.save();
            // The clip starts at the top margin so the current content scrolling up never covers
            // the header.
            canvas.clipRect(0, view.getTopMargin(), canvas.getWidth(), h + offsetY);
            Rect rect = new Rect(0, view.getTopMargin(), fromBmp.getWidth(), fromBmp.getHeight() - view.getBottomMargin());
            // The source's top content row lands at offsetY. With h 900 and offsetY -300, content
            // spans -300 to 600 and shows from 50 to 600.
            Rect rectDest = new Rect(0, offsetY, canvas.getWidth(), h + offsetY);
            canvas.drawBitmap(fromBmp, rect, rectDest, myPaint);
            canvas.restore();
            canvas.save();


            h = toBmp.getHeight() - view.getTopMargin() - view.getBottomMargin();
            int toTop = h + offsetY;
            // Keeps the incoming page from drawing over the header when the current content has
            // left the view.
            if (h + offsetY < view.getTopMargin()) {
                toTop = view.getTopMargin();
            }
            canvas.clipRect(0, toTop, canvas.getWidth(), canvas.getHeight() - view.getBottomMargin());


            rect = new Rect(0, view.getTopMargin(), toBmp.getWidth(), toBmp.getHeight() - view.getBottomMargin());
            // The next page's content starts right under the current content, at h + offsetY. In
            // the example that is 600, clipped to 600 to 950.
            rectDest = new Rect(0, h + offsetY, canvas.getWidth(), offsetY + h + h);
            canvas.drawBitmap(toBmp, rect, rectDest, myPaint);
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    boolean drawForward(Canvas canvas) {
        LogUtils.logInfoWithThread("READER_LOG", "VerticalAnimationProvider onDraw  drawForward");
        toBmp = myPrevPageBitmap;
        fromBmp = myCurrentPageBitmap;
        int offsetY = mOffsetY;
        ZLTextView view = (ZLTextView) ZLApplication.Instance().getCurrentView();
        // Caps the downward shift at the footer's top edge. With height 1000 and bottom margin 50,
        // an offset of 980 becomes 950.
        if (canvas.getHeight() - offsetY < view.getBottomMargin()) {
            offsetY = canvas.getHeight() - view.getBottomMargin();
        }
        try {
            //画上边内容
            canvas.save();
            canvas.clipRect(0, 0, canvas.getWidth(), view.getTopMargin());
            canvas.drawBitmap(toBmp, 0, 0, myPaint);
            canvas.restore();


            //下边
            canvas.save();
            canvas.clipRect(0, canvas.getHeight() - view.getBottomMargin(), canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(toBmp, 0, 0, myPaint);
            canvas.restore();

            int h = toBmp.getHeight() - view.getTopMargin() - view.getBottomMargin();
            canvas.save();
            canvas.clipRect(0, view.getTopMargin(), canvas.getWidth(), offsetY);
            Rect rect = new Rect(0, view.getTopMargin(), toBmp.getWidth(), toBmp.getHeight() - view.getBottomMargin());
            // The previous page's content ends at offsetY. With offsetY 400 and h 900 it spans
            // -500 to 400, clipped to 50 to 400.
            Rect rectDest = new Rect(0, offsetY - h, canvas.getWidth(), offsetY);
            canvas.drawBitmap(toBmp, rect, rectDest, myPaint);
            canvas.restore();
            canvas.save();


            h = fromBmp.getHeight() - view.getTopMargin() - view.getBottomMargin();
            // The current content fills from offsetY down to the footer, 400 to 950 in the same
            // example.
            canvas.clipRect(0, offsetY, canvas.getWidth(), canvas.getHeight() - view.getBottomMargin());
            rect = new Rect(0, view.getTopMargin(), fromBmp.getWidth(), fromBmp.getHeight() - view.getBottomMargin());
            rectDest = new Rect(0, offsetY, canvas.getWidth(), h + offsetY);
            canvas.drawBitmap(fromBmp, rect, rectDest, myPaint);
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    @Override
    protected boolean doUpdate() {
        // Each update ends the animation at once; false is returned after stopping.
        this.stopAutoMode();
        return false;
    }


    @Override
    public boolean onRelease(AnimationFling speed, int x, int y) {
        return true;
    }

    /**
     * Exposes the current scroll offset to other components.
     */
    public int getmOffsetY() {
        return mOffsetY;
    }


    private void drawWallpaper(Canvas canvas) {
        Bitmap wallpaper = getWallpaper();
        if (wallpaper != null && !wallpaper.isRecycled()) {
            canvas.save();
            canvas.drawBitmap(wallpaper, 0, 0, null);
            canvas.restore();
        }
    }

    /**
     * Returns null for a plain colour background or a file that is missing or fails to decode.
     * Otherwise it returns the cached bitmap or decodes and caches a new one.
     */
    private Bitmap getWallpaper() {
        Bitmap wallpaper = null;
        final Object background = ReadSettings.getBackground();
        if (background instanceof ZLColor) {
            // a plain colour background has no wallpaper bitmap
        } else if (!mWallpaper.containsKey(background)) {
            final ZLFile file = ZLFile.createFileByPath(background.toString());
            if (file != null && file.exists()) {
                try {
                    wallpaper = BitmapFactory.decodeStream(file.getInputStream());
                    Matrix matrix = new Matrix();
                    float si = 1;
                    // scale so the wallpaper covers the whole view
                    if (mWidth * 1.0f / wallpaper.getWidth() < mHeight * 1.0f / wallpaper.getHeight()) {
                        si = mHeight * 1.0f / wallpaper.getHeight();
                    } else {
                        si = mWidth * 1.0f / wallpaper.getWidth();
                    }

                    matrix.preScale(si, si);

                    Bitmap bm = Bitmap.createBitmap(wallpaper, 0, 0, wallpaper.getWidth(), wallpaper.getHeight(), matrix, true);
                    if (mWallpaper.get(background) != null && !mWallpaper.get(background).isRecycled()) {
                        mWallpaper.get(background).recycle();
                    }
                    // Clearing before put leaves only the wallpaper for the current background in
                    // the cache.
                    mWallpaper.clear();
                    mWallpaper.put(background, bm);
                    return mWallpaper.get(background);
                } catch (Exception e) {
                    // A failed decode or scale caches nothing, so the next frame tries the file
                    // again.
                    if (wallpaper != null && !wallpaper.isRecycled()) {
                        wallpaper.recycle();
                    }
                    wallpaper = null;
                }
            }
        } else {

            return mWallpaper.get(background);
        }
        return wallpaper;
    }


}
