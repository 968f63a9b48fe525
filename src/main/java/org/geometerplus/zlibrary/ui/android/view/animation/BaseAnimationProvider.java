/*
 * Shared base for page-turn animations drawn on a reader widget. It tracks the animation state
 * (idle, running or pausing), touch points, turn direction and cached bitmaps of the previous,
 * current and next pages, which it fetches through the animation manager. A press pauses the
 * animation and refreshes the cache, and a release resumes it. Subclasses supply drawing,
 * per-frame updates, paint preparation, frame rate and scroll speed.
 */
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.ixneren.reader.ui.util.ReadSettings;
import com.cysanor.common.utils.LogUtils;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

public abstract class BaseAnimationProvider {
    protected static final int max_interval_turn_one_page_auto_read_mode = 60000;
    /**
     * Stays -1 until setSize gives real dimensions.
     */
    protected int mWidth = -1;
    protected int mHeight = -1;
    protected ZLAndroidWidget mWidget;
    protected PointF mPressed = new PointF(); //按下点
    protected AnimationState mState = AnimationState.is_idle;//当前动画状态，没有，播放，暂停
    protected boolean myIsManualMode;
    protected PointF mTouched = new PointF(); //移动点
    protected AnimationManager myAnimationMgr;
    protected PointF mFastPosition = new PointF(); //快速滑动时的点
    protected Bitmap myCurrentPageBitmap;
    protected Bitmap myNextPageBitmap;
    protected Bitmap myPrevPageBitmap;
    protected PageDirection myDirection = PageDirection.Direction_none; //方向
    protected Paint myPaint; //画笔
    /**
     * Dithering and bitmap filtering are off, so page bitmaps are copied pixel for pixel without
     * smoothing.
     */
    public BaseAnimationProvider(ZLAndroidWidget w, AnimationManager amb) {
        mWidget = w;
        myAnimationMgr = amb;

        myPaint = new Paint();
        myPaint.setDither(false);
        myPaint.setFilterBitmap(false);

    }
    public void start(boolean manualMode) {
        myIsManualMode = manualMode;
        mState = AnimationState.is_running;
    }
    /**
     * Resets direction too, so the next start begins with no turn direction.
     */
    public void close() {
        mState = AnimationState.is_idle;
        myDirection = PageDirection.Direction_none;
    }

    /**
     * Always reports success.
     */
    public boolean pause() {
        mState = AnimationState.is_pausing;
        return true;
    }
    public boolean resume() {
        mState = AnimationState.is_running;
        return true;
    }

    /**
     * Drops the neighbour pages and takes the current page again from the manager's cache, which
     * may give null.
     */
    public void clearCacheBitmap() {
        myNextPageBitmap = null;
        myPrevPageBitmap = null;
        myCurrentPageBitmap = getPagePaintedBitmap(ZLViewEnums.PageIndex.current);
    }

    public void resetAllBitmapCache() {
        myCurrentPageBitmap = null;
        myPrevPageBitmap = null;
        myNextPageBitmap = null;
    }

    /**
     * Stores the press in mTouched, not mPressed, then refreshes the cache before pausing.
     * Returning false leaves the event to subclasses.
     */
    public boolean onPressDown(int x, int y) {
        mTouched.set(x, y);
        clearCacheBitmap();
        pause();

        return false;
    }
    public boolean onMove(int x, int y) {

        return false;
    }


    /**
     * Fling and coordinates are ignored here; only the paused state is cleared.
     */
    public boolean onRelease(AnimationFling fling, int x, int y) {
        resume();

        return false;
    }

    /**
     * Inverts the auto-flip speed, clamped to at least 1. For example, speed 30 gives 70, and
     * speed 100 or more gives 1.
     */
    public int getAutoReadScrollSpeedRate() {

        int rate = 100 - ReadSettings.getAutoFlipSpeed();

        return rate <= 0 ? 1 : rate;
    }

    //    = = = = = = = = = = = = = = = = = = = = = = = = = =  draw logic
    protected void prepareCurrentPagePaintInfo() {
        myAnimationMgr.prepareCurrentPagePaintInfo();
    }

    protected void prepareNextPagePaintInfo() {
        myAnimationMgr.prepareNextPagePaintInfo();
    }

    protected void preparePrevPagePaintInfo() {
        myAnimationMgr.preparePrevPagePaintInfo();
    }

    protected Bitmap getPagePaintedBitmap(ZLViewEnums.PageIndex index) {

        return myAnimationMgr.getBitmapCached(index);
    }


    protected abstract boolean onDraw(Canvas canvas);

    protected abstract boolean doUpdate();

    protected boolean drawStatic(Canvas canvas) {

        LogUtils.logInfoWithThread("READER_LOG", "BaseAnimationProvider drawStatic");

        // A recycled bitmap can't be drawn, so it is treated as missing.
        if (myCurrentPageBitmap != null && myCurrentPageBitmap.isRecycled()) {
            myCurrentPageBitmap = null;
        }

        if (myCurrentPageBitmap == null) {
            // The subclass is expected to fill myCurrentPageBitmap. If it stays null, nothing is
            // drawn but true is still returned.
            preparePaintInfo();
        }

        if (myCurrentPageBitmap != null) {
            canvas.save();
            canvas.drawBitmap(myCurrentPageBitmap, 0, 0, myPaint);
            canvas.restore();
        }

        return true;
    }

    protected abstract boolean preparePaintInfo();

    /**
     * Only assigns when the size changes and has no other effect here.
     */
    protected void setSize(int w, int h) {
        if (mWidth != w || mHeight != h) {
            mWidth = w;
            mHeight = h;
        }
    }

    /**
     * Default hooks do nothing until a subclass overrides them.
     */
    protected void startAutoMode(boolean turnPageForward, int x, int y) {

    }

    protected void stopAutoMode() {

    }

    protected void startRollback(boolean rollToLeft) {

    }

    protected abstract int getMaxFrameRate();//the max frame rate of animation

    protected abstract int getScrollSpeed();

    public AnimationState getState() {

        return mState;
    }

    /**
     * A paused animation doesn't count as running.
     */
    public boolean isRunning() {

        return mState == AnimationState.is_running;
    }

    public boolean isManualMode() {
        return myIsManualMode;
    }

    public enum AnimationFling {
        FLING_NONE, FLING_POSITIVE, FLING_NEGATIVE
    }

    public enum AnimationState {
        is_running, is_pausing, is_idle
    }

    enum PageDirection {
        Direction_forward, Direction_backward, Direction_none, Direction_roll_forward, Direction_roll_backward
    }

}
