/*
 * Animates a horizontal page turn using one signed offset, mOffsetX, which touch handling,
 * per-frame stepping and drawing all read and write. A press resets the offset and clears the
 * neighbour bitmaps. The first move fixes the direction from the drag sign, and later moves add to
 * the offset. On release the code either asks the animation manager to roll back or to turn the
 * page. The manager then calls startAutoMode or startRollback, which set the direction and
 * per-frame speed, and doUpdate moves the offset until stopAutoMode ends the animation. onDraw
 * fetches only the bitmaps the current direction needs, then hands off to drawForward,
 * drawBackward or drawStatic.
 */
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.cysanor.common.utils.LogUtils;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

public abstract class BaseNormalAnimationProvider extends BaseAnimationProvider {
    protected int mLastX;
    /**
     * The sign follows the drag: a forward drag makes it negative and a backward drag makes it
     * positive, and its size never goes past mWidth.
     */
    protected int mOffsetX;//偏移的坐标
    protected final Paint myPaint = new Paint(); //画笔
    protected int mScrollSpeed = 0;
    /**
     * Set on press and cleared by the first move or a release, so the direction is picked from the
     * first move only.
     */
    private boolean myIsFirstMoveEvt = false;

    public BaseNormalAnimationProvider(ZLAndroidWidget w, AnimationManager amb) {
        super(w, amb);
    }

    @Override
    protected boolean preparePaintInfo() {

        if (myCurrentPageBitmap == null) {
            LogUtils.logInfoWithThread("READER_LOG", "BaseNormalAnimationProvider preparePaintInfo prepareCurrentPagePaintInfo");
            prepareCurrentPagePaintInfo();
            myCurrentPageBitmap = getPagePaintedBitmap(ZLViewEnums.PageIndex.current);
        }

        // roll_backward undoes a forward drag, so it needs the next page just as forward does.
        if ((myDirection == PageDirection.Direction_forward || myDirection == PageDirection.Direction_roll_backward) && myNextPageBitmap == null) {
            LogUtils.logInfoWithThread("READER_LOG", "BaseNormalAnimationProvider preparePaintInfo prepareNextPagePaintInfo");
            prepareNextPagePaintInfo();
            myNextPageBitmap = getPagePaintedBitmap(ZLViewEnums.PageIndex.next);
        }

        // roll_forward undoes a backward drag, so it uses the previous page.
        if ((myDirection == PageDirection.Direction_backward || myDirection == PageDirection.Direction_roll_forward) && myPrevPageBitmap == null) {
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


        boolean result;
        if (myDirection == PageDirection.Direction_forward || myDirection == PageDirection.Direction_roll_backward) {
            result = drawForward(canvas);
        } else if (myDirection == PageDirection.Direction_backward || myDirection == PageDirection.Direction_roll_forward) {
            result = drawBackward(canvas);
        } else {
            result = drawStatic(canvas);
            // myTime is set on the first auto frame in doUpdate, so this logs how long the
            // animation took once it has gone static.
            if (myTime != 0) {
                LogUtils.logError(this, "draw use time:" + (System.currentTimeMillis() - myTime));
                myTime = 0;
            }

            // The static branch always reports success, whatever drawStatic returned.
            result = true;
        }

        return result;
    }

    @Override
    protected boolean doUpdate() {
        // In manual mode the offset is driven by onMove, so frames do nothing here.
        if (myIsManualMode || mState != AnimationState.is_running || myDirection == PageDirection.Direction_none) {
            return false;
        }

        if (myTime == 0) {
            myTime = System.currentTimeMillis();
        }

        boolean result = true;
        int scrollSpeed = getScrollSpeed();

        if (myDirection == PageDirection.Direction_backward) {
            // The offset was clamped to exactly the width on the previous step, so stopping here
            // lets that full-width frame be drawn once before the pages shift.
            if (Math.abs(mOffsetX) == mWidth) {
                stopAutoMode();
            } else {
                mOffsetX = mOffsetX + scrollSpeed;
                if (Math.abs(mOffsetX) > mWidth) {
                    mOffsetX = mWidth;
                }
            }
        } else if (myDirection == PageDirection.Direction_forward) {
            if (Math.abs(mOffsetX) == mWidth) {
                stopAutoMode();
            } else {
                mOffsetX = mOffsetX - scrollSpeed;
                if (Math.abs(mOffsetX) > mWidth) {
                    mOffsetX = -mWidth;
                }
            }
        } else if (myDirection == PageDirection.Direction_roll_backward) {
            // A rollback of a forward drag starts from a negative offset and climbs back toward
            // zero; stepping past zero also stops it.
            mOffsetX = mOffsetX + scrollSpeed;
            if (mOffsetX >= 0) {
                stopAutoMode();
            }
        } else if (myDirection == PageDirection.Direction_roll_forward) {
            // The mirror case starts from a positive offset left by a backward drag.
            mOffsetX = mOffsetX - scrollSpeed;
            if (mOffsetX <= 0) {
                stopAutoMode();
            }
        }

        return result;
    }

    @Override
    protected final void setSize(int w, int h) {
        // State is reset only on a real size change, so repeated same-size calls do not break an
        // ongoing drag.
        if (mWidth != w || mHeight != h) {
            mWidth = w;
            mHeight = h;
            mOffsetX = 0;
            mLastX = 0;
        }
    }

    abstract boolean drawForward(Canvas canvas);

    abstract boolean drawBackward(Canvas canvas);

    @Override
    public final void start(boolean manualMode) {
        super.start(manualMode);
        if (myDirection == PageDirection.Direction_backward || myDirection == PageDirection.Direction_forward) {
            // A turn covers the rest of the width in about 12 steps. Example: width 1080 and
            // offset -300 give (1080-300)/12 = 65 px per update.
            mScrollSpeed = Math.max(1, (Math.abs(mWidth - Math.abs(mOffsetX))) / (getMaxFrameRate() * 2));
        } else if (myDirection == PageDirection.Direction_roll_forward || myDirection == PageDirection.Direction_roll_backward) {
            // A rollback covers the dragged distance in about 6 steps, e.g. offset -300 gives 50
            // px. A zero offset falls back to the full width, and the floor of 1 keeps tiny values
            // moving.
            mScrollSpeed = Math.max(1, (Math.abs(mOffsetX == 0 ? mWidth : mOffsetX)) / getMaxFrameRate());
        }
    }

    @Override
    protected int getScrollSpeed() {

        return mScrollSpeed;
    }

    @Override
    public final boolean onPressDown(int x, int y) {
        mLastX = x;
        mTouched.x = x;
        mTouched.y = y;

        // The current page bitmap is kept, but the neighbours are cleared so the new drag fetches
        // fresh ones.
        mOffsetX = 0;
        myIsFirstMoveEvt = true;

        myNextPageBitmap = null;
        myPrevPageBitmap = null;

        LogUtils.logErrorTag("LOYX", "animationProvider onPressDown turnPage.." + " mState:" + mState + " myDirection:" + myDirection);

        // A press during an animation ends it at once. If it was a forward or backward turn,
        // stopAutoMode also shifts the pages.
        if (mState == AnimationState.is_running || myDirection != PageDirection.Direction_none) {
            LogUtils.logErrorTag("LOYX", "animationProvider onPressDown turnPage 1 ..");
            stopAutoMode();
        } else {
            myDirection = PageDirection.Direction_none;
            LogUtils.logErrorTag("LOYX", "animationProvider onPressDown turnPage 2..");
        }

        return true;
    }

    @Override
    public final boolean onRelease(AnimationFling fling, int x, int y) {
        myIsFirstMoveEvt = false;
        // Negative touch coordinates, or a gesture that never got a direction, end the release
        // with nothing done.
        if (((int) mTouched.x < 0 || (int) mTouched.y < 0) || myDirection == PageDirection.Direction_none) {
            return true;
        }

        mOffsetX += x - mLastX;

        mLastX = x;

        if (fling == AnimationFling.FLING_NONE) {
            // The limit is 30% of the widget width, e.g. 300 px for a 1000 px widget, so a 250 px
            // drag with no fling rolls back.
            double showTotalFlipPageSize = 0.3 * mWidget.getWidth();
            if (Math.abs(mOffsetX) < showTotalFlipPageSize) {
                myAnimationMgr.startRollback(myDirection == PageDirection.Direction_forward);
                return true;
            }
        } else if (fling == AnimationFling.FLING_NEGATIVE) {
            // A fling against the drag direction rolls back. Every other case falls through to a
            // page turn, even after a short drag.
            if (myDirection == PageDirection.Direction_backward) {
                myAnimationMgr.startRollback(false);
                return true;
            }
        } else if (fling == AnimationFling.FLING_POSITIVE) {
            if (myDirection == PageDirection.Direction_forward) {
                myAnimationMgr.startRollback(true);
                return true;
            }
        }

        LogUtils.logErrorTag("LOYY", "animationProvider onRelease turnPage..");

        myAnimationMgr.turnPage(myDirection == PageDirection.Direction_forward);

        return true;
    }

    @Override
    public final boolean onMove(int x, int y) {
        boolean isNeedInvalidate = false;
        mTouched.x = x;
        mTouched.y = y;

        if (myIsFirstMoveEvt) {
            myIsFirstMoveEvt = false;
            // A zero first step leaves the direction unchanged.
            if (x - mLastX > 0) {
                myDirection = PageDirection.Direction_backward;
            } else if (x - mLastX < 0) {
                myDirection = PageDirection.Direction_forward;
            }
        }

        // Dragging back past the start point zeroes the offset and clears the direction. After
        // that, moves take the early-return branch until the next press.
        if (myDirection == PageDirection.Direction_backward && mOffsetX < 0) {
            mOffsetX = 0;
            myDirection = PageDirection.Direction_none;
        } else if (myDirection == PageDirection.Direction_forward && mOffsetX > 0) {
            mOffsetX = 0;
            myDirection = PageDirection.Direction_none;
        } else if (((int) mTouched.x < 0 || (int) mTouched.y < 0) || myDirection == PageDirection.Direction_none) {
            return isNeedInvalidate;
        } else {
            mOffsetX += x - mLastX;
            mLastX = x;
            isNeedInvalidate = true;
        }

        return isNeedInvalidate;
    }

    @Override
    protected final void startAutoMode(boolean turnPageForward, int x, int y) {
        // The direction must be set before start, since start uses it to choose the speed formula.
        myDirection = turnPageForward ? PageDirection.Direction_forward : PageDirection.Direction_backward;
        start(false);
    }

    @Override
    protected final void startRollback(boolean rollToLeft) {
        myDirection = rollToLeft ? PageDirection.Direction_roll_backward : PageDirection.Direction_roll_forward;
        start(false);
    }

    @Override
    public void close() {
        super.close();
        mOffsetX = 0;
    }

    @Override
    protected final void stopAutoMode() {
        // Only real turns notify the manager; rollbacks just go idle. The flag is true for
        // forward.
        mOffsetX = 0;
        PageDirection preDirection = myDirection;
        myDirection = PageDirection.Direction_none;
        mState = AnimationState.is_idle;
        if (preDirection == PageDirection.Direction_forward) {
            myAnimationMgr.doShiftPageOnPageContentLoaded(true);
        } else if (preDirection == PageDirection.Direction_backward) {
            myAnimationMgr.doShiftPageOnPageContentLoaded(false);
        }
    }

    @Override
    protected int getMaxFrameRate() {
        // Used as the divisor in both speed formulas in start.
        return 6;
    }

    /**
     * Zero means no auto frame has been timed yet.
     */
    private long myTime = 0;
}
