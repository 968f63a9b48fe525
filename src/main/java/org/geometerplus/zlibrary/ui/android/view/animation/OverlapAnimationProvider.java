/*
 * Auto-scroll reading animation. A horizontal boundary at mOffsetY moves down the screen, with the
 * next page shown above it and the current page below it, and two gradient strips mark the line.
 * Each doUpdate moves the boundary by getScrollSpeed; when it reaches the bottom of the content
 * area, the manager shifts to the next page and the boundary restarts at the top margin. The user
 * can drag the boundary, held inside the content area, and releasing asks the manager to restart
 * auto mode. stopAutoMode closes the provider and restores the page animation chosen in the read
 * settings.
 */
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

import com.ixneren.reader.ui.util.ReadSettings;
import com.cysanor.common.utils.LogUtils;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

class OverlapAnimationProvider extends BaseAnimationProvider {
    /**
     * Static, so every instance shares it; its bounds are set again on each draw, to a strip 10 px
     * tall just above the boundary.
     */
    private static final GradientDrawable mEdgeBTShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{-1, 872415231});

    /**
     * Shared strip 15 px tall just below the boundary.
     */
    private static final GradientDrawable mEdgeTBShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-2009910477, 16777215});

    private final Paint myPaint = new Paint();

    /**
     * Y of the boundary in pixels. Rows above it come from the next page and rows below it from
     * the current page.
     */
    private float mOffsetY = 0;
    private final Rect mSrcRect = new Rect();
    private final RectF mDstRectF = new RectF();

    OverlapAnimationProvider(ZLAndroidWidget widget, AnimationManager animationMgr) {
        super(widget, animationMgr);
    }

    @Override
    protected boolean preparePaintInfo() {
        if (myCurrentPageBitmap == null) {
            LogUtils.logInfoWithThread("READER_LOG", "OverlapAnimationProvider preparePaintInfo prepareCurrentPagePaintInfo");
            prepareCurrentPagePaintInfo();
            myCurrentPageBitmap = getPagePaintedBitmap(ZLViewEnums.PageIndex.current);
        }
        if (myNextPageBitmap == null) {
            LogUtils.logInfoWithThread("READER_LOG", "OverlapAnimationProvider preparePaintInfo prepareNextPagePaintInfo");
            prepareNextPagePaintInfo();
            myNextPageBitmap = getPagePaintedBitmap(ZLViewEnums.PageIndex.next);
        }
        return true;
    }

    @Override
    public void close() {
        super.close();
        // Puts the boundary back at the text view's top margin, so the next run starts from the
        // top.
        mOffsetY = ((ZLTextView) ZLApplication.Instance().getCurrentView()).getTopMargin();
    }

    @Override
    protected boolean doUpdate() {
        mOffsetY = mOffsetY + getScrollSpeed();
        ZLTextView view = (ZLTextView) ZLApplication.Instance().getCurrentView();
        // The bottom limit is the content height minus the bottom margin; reaching it completes
        // the page.
        final int height = view.getContextHeight() - view.getBottomMargin();
        if (mOffsetY >= height) {
            myAnimationMgr.doShiftPageOnPageContentLoaded(true);
            mOffsetY = view.getTopMargin();
        }
        return true;
    }

    @Override
    protected int getScrollSpeed() {
        ZLTextView view = (ZLTextView) ZLApplication.Instance().getCurrentView();
        final int height = view.getTextAreaHeight();
        final long time = 60 * 1000;
        // Pixels per frame for the text area height, computed in long arithmetic. With height 1500
        // and rate 100, 1500*100*1000 / (60000*100*25) = 1, and with rate 50 it becomes 2, so a
        // larger rate scrolls more slowly.
        int scrollSpeed = (int) (height * 100L * 1000 / (time * getAutoReadScrollSpeedRate() * getMaxFrameRate()));
        // Integer division can give 0 for a small height or a large rate; a minimum of 1 px keeps
        // the boundary moving.
        if (scrollSpeed == 0) {
            return 1;
        }
        return scrollSpeed;
    }

    @Override
    protected int getMaxFrameRate() {
        return 25;
    }

    @Override
    protected void setSize(int w, int h) {
        if (mWidth != w || mHeight != h) {
            mWidth = w;
            mHeight = h;
            mOffsetY = ((ZLTextView) ZLApplication.Instance().getCurrentView()).getTopMargin();
        }
    }

    @Override
    public boolean onPressDown(int x, int y) {
        // Pressing moves the boundary straight to the finger.
        mOffsetY = y;
        return super.onPressDown(x, y);
    }

    @Override
    public boolean onRelease(BaseAnimationProvider.AnimationFling fling, int x, int y) {
        // Ignores the fling and the position and asks the manager to restart auto mode.
        myAnimationMgr.startAuto();
        return true;
    }

    @Override
    public boolean onMove(int x, int y) {
        mOffsetY = y;
        final ZLTextView view = (ZLTextView) ZLApplication.Instance().getCurrentView();
        final int height = view.getContextHeight() - view.getBottomMargin();
        // Keeps the dragged boundary a few pixels inside the content area: 5 above the bottom
        // limit or 3 below the top margin.
        if (mOffsetY >= height) {
            mOffsetY = height - 5;
        } else if (mOffsetY <= view.getTopMargin()) {
            mOffsetY = view.getTopMargin() + 3;
        }
        LogUtils.logInfoWithThread("READER_LOG", "OverlapAnimationProvider  onMove");
        mWidget.repaint();
        return true;
    }

    @Override
    protected boolean onDraw(Canvas canvas) {
        preparePaintInfo();
        long t0 = System.currentTimeMillis();
        final Bitmap bitmap = myCurrentPageBitmap;
        long t1 = System.currentTimeMillis();
        LogUtils.logErrorTag("ReadingRender", "frame draw 1 t:" + (t1 - t0));
        final Bitmap nextBitmap = myNextPageBitmap;
        long t2 = System.currentTimeMillis();
        LogUtils.logErrorTag("ReadingRender", "frame draw 2 t:" + (t2 - t1));
        final Canvas cachedCanvas = canvas;
        final ZLTextView view = (ZLTextView) ZLApplication.Instance().getCurrentView();
        // Top part: rows 0 up to the boundary of the next page, scaled to the view width if the
        // bitmap width differs.
        mSrcRect.left = 0;
        mSrcRect.right = nextBitmap.getWidth();
        mSrcRect.top = 0;
        mSrcRect.bottom = (int) mOffsetY;
        mDstRectF.left = 0;
        mDstRectF.right = mWidth;
        mDstRectF.top = 0;
        mDstRectF.bottom = mOffsetY;
        cachedCanvas.save();
        cachedCanvas.drawBitmap(nextBitmap, mSrcRect, mDstRectF, myPaint);
        long t3 = System.currentTimeMillis();
        LogUtils.logErrorTag("ReadingRender", "frame draw 3 t:" + (t3 - t2));

        // Bottom part: the current page from the boundary to its bottom, stretched down to the
        // canvas height.
        mSrcRect.left = 0;
        mSrcRect.right = bitmap.getWidth();
        mSrcRect.top = (int) mOffsetY;
        mSrcRect.bottom = bitmap.getHeight();
        mDstRectF.left = 0;
        mDstRectF.right = mWidth;
        mDstRectF.top = mOffsetY;
        mDstRectF.bottom = canvas.getHeight();
        cachedCanvas.drawBitmap(bitmap, mSrcRect, mDstRectF, myPaint);
        long t4 = System.currentTimeMillis();
        LogUtils.logErrorTag("ReadingRender", "frame draw 4 t:" + (t4 - t3));

        // The shadows are drawn last so they lie on top of both page parts.
        mEdgeBTShadowDrawable.setBounds(0, (int) (mOffsetY - 10), canvas.getWidth(), (int) mOffsetY);
        mEdgeBTShadowDrawable.draw(cachedCanvas);
        long t5 = System.currentTimeMillis();
        LogUtils.logErrorTag("ReadingRender", "frame draw 5 t:" + (t5 - t4));
        mEdgeTBShadowDrawable.setBounds(0, (int) mOffsetY, canvas.getWidth(), (int) (mOffsetY + 15));
        mEdgeTBShadowDrawable.draw(cachedCanvas);
        long t6 = System.currentTimeMillis();
        LogUtils.logErrorTag("ReadingRender", "frame draw 6 t:" + (t6 - t5));
        cachedCanvas.restore();
        return true;
    }

    /**
     * start auto animation
     */
    @Override
    protected void startAutoMode(boolean forward, int x, int y) {
        // Each automatic run starts with the boundary at the top margin, so the next page is
        // uncovered from the top down.
        mOffsetY = ((ZLTextView) ZLApplication.Instance().getCurrentView()).getTopMargin();
        start(false);
        myAnimationMgr.forceRepaintly();
    }

    /**
     * stop auto scroll
     */
    @Override
    protected void stopAutoMode() {
        // close resets the boundary. The manager then switches back to the animation from the read
        // settings and repaints.
        close();
        LogUtils.logErrorTag("ZWSC", "stopAutoMode mState:" + mState);
        myAnimationMgr.setAnimation(ReadSettings.getAnimation());
        myAnimationMgr.forceRepaintly();
    }
}
