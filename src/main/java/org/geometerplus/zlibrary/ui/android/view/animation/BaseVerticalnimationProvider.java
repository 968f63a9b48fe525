/*
 * Drives a vertical drag-to-turn page animation, with the page's vertical shift kept as a signed
 * offset in mOffsetY. onPressDown resets the state. onMove fixes the direction from the first
 * movement and adds up the offset. onRelease asks the animation manager for either a full turn or
 * a rollback. Each later doUpdate frame moves the offset by a growing step until it passes the
 * page height or zero, and then stopAutoMode resets the state and shifts the page for completed
 * turns. onDraw picks drawForward, drawBackward or a static draw from the current direction, and
 * subclasses supply the two moving draws.
 */
package org.geometerplus.zlibrary.ui.android.view.animation;

import static org.geometerplus.zlibrary.ui.android.view.animation.BaseAnimationProvider.AnimationFling.FLING_NEGATIVE;
import static org.geometerplus.zlibrary.ui.android.view.animation.BaseAnimationProvider.AnimationFling.FLING_NONE;
import static org.geometerplus.zlibrary.ui.android.view.animation.BaseAnimationProvider.AnimationFling.FLING_POSITIVE;
import static org.geometerplus.zlibrary.ui.android.view.animation.BaseAnimationProvider.AnimationState.is_idle;
import static org.geometerplus.zlibrary.ui.android.view.animation.BaseAnimationProvider.AnimationState.is_running;
import static org.geometerplus.zlibrary.ui.android.view.animation.BaseAnimationProvider.PageDirection.Direction_backward;
import static org.geometerplus.zlibrary.ui.android.view.animation.BaseAnimationProvider.PageDirection.Direction_forward;
import static org.geometerplus.zlibrary.ui.android.view.animation.BaseAnimationProvider.PageDirection.Direction_none;
import static org.geometerplus.zlibrary.ui.android.view.animation.BaseAnimationProvider.PageDirection.Direction_roll_backward;
import static org.geometerplus.zlibrary.ui.android.view.animation.BaseAnimationProvider.PageDirection.Direction_roll_forward;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.cysanor.common.utils.LogUtils;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

public abstract class BaseVerticalnimationProvider extends BaseAnimationProvider
{

    protected final Paint myPaint = new Paint();

    /**
     * Signed vertical shift of the page in pixels. It is negative during a forward (upward) drag
     * and positive during a backward one; zero means the page is at rest.
     */
    protected int mOffsetY;
    /**
     * Y of the previous touch event, so each move adds only the change since the last event to
     * mOffsetY.
     */
    protected int mLastY;
    /**
     * Per-frame step in pixels. start seeds it and getScrollSpeed adds one on every frame, so
     * automatic motion speeds up.
     */
    protected int mScrollSpeed = 0;

    public BaseVerticalnimationProvider(ZLAndroidWidget widget, AnimationManager animationMgr) {
        super(widget, animationMgr);
    }


    /**
     * Draws a frame for Direction_forward and Direction_roll_backward, both of which use the next
     * page bitmap; its result is what onDraw returns.
     */
    abstract boolean drawForward(Canvas canvas);

    abstract boolean drawBackward(Canvas canvas);

    /**
     * Renders only the bitmaps the current direction needs and reuses any that are non-null.
     * onPressDown nulls the next and previous bitmaps, so each new gesture renders them again.
     */
    @Override
    protected boolean preparePaintInfo() {
        if (myCurrentPageBitmap == null) {
            LogUtils.logInfoWithThread("READER_LOG", "BaseNormalAnimationProvider preparePaintInfo prepareCurrentPagePaintInfo");
            prepareCurrentPagePaintInfo();
            myCurrentPageBitmap = getPagePaintedBitmap(ZLViewEnums.PageIndex.current);
        }
        // A forward turn and the rollback of a forward drag both show the next page.
        if ((myDirection == Direction_forward || myDirection == Direction_roll_backward) && myNextPageBitmap == null) {
            LogUtils.logInfoWithThread("READER_LOG", "BaseNormalAnimationProvider preparePaintInfo prepareNextPagePaintInfo");
            prepareNextPagePaintInfo();
            myNextPageBitmap = getPagePaintedBitmap(ZLViewEnums.PageIndex.next);
        }
        // A backward turn and the rollback of a backward drag both show the previous page.
        if ((myDirection == Direction_backward || myDirection == Direction_roll_forward) && myPrevPageBitmap == null) {
            LogUtils.logInfoWithThread("READER_LOG", "BaseNormalAnimationProvider preparePaintInfo preparePrevPagePaintInfo");
            preparePrevPagePaintInfo();
            myPrevPageBitmap = getPagePaintedBitmap(ZLViewEnums.PageIndex.previous);
        }
        return true;
    }

    @Override
    protected final boolean onDraw(Canvas canvas) {
        LogUtils.logInfoWithThread("READER_LOG", "BaseNormalAnimationProvider onDraw = " + this.getClass().getSimpleName());
        preparePaintInfo();
        // Forward and roll_backward go to drawForward, backward and roll_forward go to
        // drawBackward, and any other direction draws the page at rest.
        if (!(myDirection == Direction_forward || myDirection == Direction_roll_backward)) {
            if (!(myDirection == Direction_backward || myDirection == Direction_roll_forward)) {
                drawStatic(canvas);
                // myTime is set on the first automatic doUpdate frame, so this logs the
                // animation's total duration once it comes to rest, then clears it for the next
                // run.
                if (myTime != 0) {
                    LogUtils.logError(this, "draw use time:" + (System.currentTimeMillis() - myTime));
                    myTime = 0;
                }
                return true;
            }
            return drawBackward(canvas);
        }
        return drawForward(canvas);
    }


    /**
     * True between onPressDown and the first onMove, so only the first movement chooses the
     * direction.
     */
    private boolean myIsFirstMoveEvt = false;
    private long myTime = 0;

    @Override
    protected boolean doUpdate() {
        // Moves only when the motion is automatic rather than following a finger, the state is
        // running and a direction is set. Returning false means no frame advanced.
        if (!myIsManualMode && mState == is_running && myDirection != Direction_none) {
            if (myTime == 0) {
                myTime = System.currentTimeMillis();
            }
            int moveDis = getScrollSpeed();
            if (myDirection == Direction_backward) {
                mOffsetY = mOffsetY + moveDis;
                // A turn ends once the page has moved its full height in either sign, e.g. an
                // offset of -1400 with mHeight 1400.
                if (Math.abs(mOffsetY) >= mHeight) {
                    stopAutoMode();
                }
            } else if (myDirection == Direction_forward) {
                mOffsetY = mOffsetY - moveDis;
                if (Math.abs(mOffsetY) >= mHeight) {
                    stopAutoMode();
                }
            } else if (myDirection == Direction_roll_backward) {
                mOffsetY = mOffsetY + moveDis;
                if (mOffsetY >= 0) {
                    stopAutoMode();
                }
            } else if (myDirection == Direction_roll_forward) {
                mOffsetY = mOffsetY - moveDis;
                if (mOffsetY <= 0) {
                    stopAutoMode();
                }
            }
            return true;
        }
        return false;
    }


    @Override
    protected final void setSize(int w, int h) {
        // Only a real size change resets the drag offsets; repeated calls with the same size leave
        // a running animation alone.
        if (mWidth != w || mHeight != h) {
            mWidth = w;
            mHeight = h;
            mOffsetY = 0;
            mLastY = 0;
        }
    }

    @Override
    public final void start(boolean forward) {
        super.start(forward);
        if (myDirection == Direction_backward || myDirection == Direction_forward) {
            // The first step is the remaining distance divided by the frame rate. With mHeight
            // 1400 and mOffsetY -400 it is 1000 / 7 = 142, and getScrollSpeed then returns 143,
            // 144 and so on.
            mScrollSpeed = Math.abs(mHeight - Math.abs(mOffsetY)) / getMaxFrameRate();
        } else if (myDirection == Direction_roll_forward || myDirection == Direction_roll_backward) {
            // A rollback covers the current offset back to zero, e.g. 70 / 7 = 10; a zero offset
            // uses the full height instead.
            mScrollSpeed = Math.abs(mOffsetY == 0 ? mHeight : mOffsetY) / getMaxFrameRate();
        }
    }

    @Override
    protected int getScrollSpeed() {
        // Increments before returning, so each call gives one more pixel than the last and the
        // motion speeds up.
        return ++mScrollSpeed;
    }

    @Override
    public final boolean onPressDown(int x, int y) {
        mLastY = y;
        mTouched.x = x;
        mTouched.y = y;
        // A new gesture starts from rest and drops the next and previous bitmaps, so
        // preparePaintInfo renders whichever one the chosen direction needs.
        mOffsetY = 0;
        myIsFirstMoveEvt = true;
        myNextPageBitmap = null;
        myPrevPageBitmap = null;
        LogUtils.logErrorTag("LOYX", "animationProvider onPressDown turnPage.. " + "mState:" + mState + " myDirection:" + myDirection);
        // A press during a running animation ends it at once through stopAutoMode, which completes
        // a pending turn instead of resuming it.
        if (mState == is_running || myDirection != Direction_none) {
            LogUtils.logErrorTag("LOYX", "animationProvider onPressDown turnPage 1 ..");
            stopAutoMode();
            return true;
        }
        myDirection = Direction_none;
        LogUtils.logErrorTag("LOYX", "animationProvider onPressDown turnPage 2..");
        return true;
    }

    @Override
    public boolean onRelease(AnimationFling fling, int x, int y) {
        myIsFirstMoveEvt = false;
        // Acts only if the drag chose a direction; a press and release with no movement does
        // nothing here.
        if ((int) mTouched.x >= 0 && (int) mTouched.y >= 0 && myDirection != Direction_none) {
            mOffsetY += y - mLastY;
            mLastY = y;
            // Without a fling, a drag shorter than a tenth of the widget height rolls back; e.g.
            // 100 px on a 1400 px widget is below the 140 px limit.
            if (fling == FLING_NONE) {
                if (Math.abs(mOffsetY) < 0.1 * mWidget.getHeight()) {
                    myAnimationMgr.startRollback(myDirection == Direction_forward);
                    return true;
                }
            } else if (fling == FLING_NEGATIVE) {
                if (myDirection == Direction_backward) {
                    myAnimationMgr.startRollback(false);
                    return true;
                }
            } else if (fling == FLING_POSITIVE) {
                if (myDirection == Direction_forward) {
                    myAnimationMgr.startRollback(true);
                    return true;
                }
            }
            LogUtils.logErrorTag("LOYY", "animationProvider onRelease turnPage..");
            myAnimationMgr.turnPage(myDirection == Direction_forward);
        }
        return true;
    }

    @Override
    public final boolean onMove(int x, int y) {
        mTouched.x = x;
        mTouched.y = y;
        // The sign of the first movement picks the turn. A zero change leaves the direction unset.
        if (myIsFirstMoveEvt) {
            myIsFirstMoveEvt = false;
            if (y - mLastY > 0) {//向下翻
                myDirection = Direction_backward;
            } else if (y - mLastY < 0) {//向上翻
                myDirection = Direction_forward;
            }
        }
        // If the drag crosses back over its starting point, the gesture is cancelled and returns
        // false. The direction then stays none for the rest of the gesture, since only the first
        // move sets it.
        if (myDirection == Direction_backward && mOffsetY < 0) {
            mOffsetY = 0;
            myDirection = Direction_none;
            return false;
        }
        if (myDirection == Direction_forward && mOffsetY > 0) {
            mOffsetY = 0;
            myDirection = Direction_none;
            return false;
        }
        // Movement is added to the offset only while a direction is set and the touch point is not
        // negative.
        if ((int) mTouched.x >= 0 && (int) mTouched.y >= 0 && myDirection != Direction_none) {
            mOffsetY += y - mLastY;
            mLastY = y;
            return true;
        }
        return false;
    }

    @Override
    protected final void startAutoMode(boolean forward, int x, int y) {
        // The forward flag picks the turn direction. Cached bitmaps are cleared so they are
        // rendered fresh, and a forced repaint starts the frames.
        myDirection = forward ? Direction_forward : Direction_backward;
        start(false);
        clearCacheBitmap();
        myAnimationMgr.forceRepaintly();
    }

    @Override
    protected final void startRollback(boolean forward) {
        // A forward flag means rolling back a forward drag. That maps to roll_backward, which
        // keeps the next page visible while the offset returns to zero.
        myDirection = forward ? Direction_roll_backward : Direction_roll_forward;
        start(false);
    }

    @Override
    public void close() {
        super.close();
        mOffsetY = 0;
    }

    @Override
    protected final void stopAutoMode() {
        // The state is reset to rest before the manager is told. Only completed forward or
        // backward turns shift the page; rollbacks just end.
        mOffsetY = 0;
        final PageDirection oldDirection = myDirection;
        myDirection = Direction_none;
        mState = is_idle;
        if (oldDirection == Direction_forward) {
            myAnimationMgr.doShiftPageOnPageContentLoaded(true);
        } else if (oldDirection == Direction_backward) {
            myAnimationMgr.doShiftPageOnPageContentLoaded(false);
        }
    }

    @Override
    protected int getMaxFrameRate() {
        return 7;
    }
}
