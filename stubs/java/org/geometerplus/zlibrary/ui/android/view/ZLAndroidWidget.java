// Stand-in for FBReader's ZLAndroidWidget (FBReader core, not available): the page view: paints through the AnimationManager, passes drags (sideways, or up and down in the vertical mode) to its page-turn animation, turns pages on side taps, opens the notes on a tap on a note's flag, the menu on a middle tap and selects the paragraph under a long press.
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ixneren.reader.ui.ReadActivity;

import org.geometerplus.fbreader.formats.BasicChapterReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.fbreader.ScrollingPreferences;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.NotesData;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.view.animation.AnimationManager;
import org.geometerplus.zlibrary.ui.android.view.animation.BaseAnimationProvider.AnimationFling;

public class ZLAndroidWidget extends View implements ZLViewWidget {
    /** Told when the page has been painted after a turn. */
    public interface OnRepaintFinished {
        void onPaint();

        boolean isRuningOnce();
    }

    private final int myTouchSlop;
    private final int myMinFlingVelocity;
    private AnimationManager myAnimationManager;
    private Object myParentContainer;
    private OnRepaintFinished myOnRepaintFinished;
    private volatile boolean myPageTurned;
    private VelocityTracker myVelocityTracker;
    private int myPressedX;
    private int myPressedY;
    private boolean myDragging;
    private boolean myDragBlocked;
    private boolean myLongPressed;
    private final Runnable myLongPress = new Runnable() {
        @Override
        public void run() {
            myLongPressed = true;
            ZLView view = ZLApplication.Instance().getCurrentView();
            if (view instanceof ZLTextView && ((ZLTextView) view).selectParagraphAt(myPressedX, myPressedY)) {
                ZLApplication.Instance().doAction("selectionShowPanel");
            }
        }
    };

    public ZLAndroidWidget(Context context) {
        this(context, null);
    }

    public ZLAndroidWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        myTouchSlop = configuration.getScaledTouchSlop();
        myMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setAnimationManager(AnimationManager manager) {
        myAnimationManager = manager;
    }

    /** The container the widget sits in (the pull-to-bookmark view), kept off vertical page drags. */
    public void setParentContainer(Object container) {
        myParentContainer = container;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (myAnimationManager == null) {
            return;
        }
        myAnimationManager.draw(canvas);
        OnRepaintFinished onFinished = myOnRepaintFinished;
        if (onFinished != null && myPageTurned) {
            if (onFinished.isRuningOnce()) {
                myOnRepaintFinished = null;
                myPageTurned = false;
            }
            onFinished.onPaint();
        }
    }

    @Override
    public void repaint() {
        postInvalidate();
    }

    /** Paints every page again (after the text, its model or its style changed). */
    @Override
    public void repaintForcely() {
        if (myAnimationManager != null) {
            myAnimationManager.forceRepaintly();
        }
    }

    @Override
    public void reset() {
        if (myAnimationManager != null) {
            myAnimationManager.reset();
        }
    }

    /** Turns the page for the speech reader; onFinished hears when the turned page is painted. */
    @Override
    public void doTTSTurnPage(boolean next, OnRepaintFinished onFinished) {
        myPageTurned = false;
        myOnRepaintFinished = onFinished;
        myAnimationManager.turnPage(next);
    }

    /** The view shows another page; true when the speech reader turned it: the turned page's paint tells it. */
    public boolean pageTurned() {
        myPageTurned = myOnRepaintFinished != null;
        return myPageTurned;
    }

    public void drawCurrentPageOnBitmap(Bitmap bitmap, int x, int y) {
        myAnimationManager.drawCurrentPageOnBitmap(bitmap, x, y);
    }

    public void startAutoRead() {
        myAnimationManager.startAuto();
    }

    public void pauseAutoRead() {
        myAnimationManager.pauseAuto();
    }

    public void resumeAutoRead() {
        myAnimationManager.resumeAuto();
    }

    public void closeAutoRead() {
        myAnimationManager.stopAuto();
    }

    /** Shows the next page at once (auto-read modes move the text themselves). */
    public void turnPageForwardDirectly() {
        myAnimationManager.doTurnPage(true);
    }

    public void turnPageBackwardDirectly(Object unused) {
        myAnimationManager.doTurnPage(false);
    }

    public void destroy() {
        myAnimationManager = null;
        myOnRepaintFinished = null;
        myParentContainer = null;
    }

    private boolean canTurn(boolean forward) {
        ZLView view = ZLApplication.Instance().getCurrentView();
        return view != null && view.canScroll(forward ? ZLViewEnums.PageIndex.next : ZLViewEnums.PageIndex.previous);
    }

    /** At the book's first or last page: tells the reader (a notice, or the book's end); past the last page the
     * reading screen opens the book's end page. */
    private void onBookEdge(boolean forward) {
        FBReaderApp app = (FBReaderApp) ZLApplication.Instance();
        if (app.getBookReader() instanceof BasicChapterReader) {
            BasicChapterReader reader = (BasicChapterReader) app.getBookReader();
            if (forward) {
                reader.doLastChapter();
                ((ReadActivity) app.getAppContext()).startReadEndPage();
            } else {
                reader.doFirstChapter();
            }
        }
    }

    /** A tap: on the pay page's buttons runs their action; near a note's flag opens the notes; else the left third
     * turns back, the right third forward and the middle shows or hides the menu. */
    private void onTap(int x, int y) {
        FBView view = ((FBReaderApp) ZLApplication.Instance()).BookTextView;
        Object[] payAction = view.payActionAt(x, y);
        if (payAction != null) {
            ZLApplication.Instance().doAction((String) payAction[0], x, y, payAction[1]);
            return;
        }
        if (NotesData.instance().gotoNoteInRead(view, x, y)) {
            return;
        }
        int third = getWidth() / 3;
        if (x > third && x < getWidth() - third) {
            ZLApplication.Instance().doAction("showMenu");
            return;
        }
        boolean forward = x >= getWidth() - third;
        if (canTurn(forward)) {
            myAnimationManager.turnPage(forward);
        } else {
            onBookEdge(forward);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (myAnimationManager == null) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                myVelocityTracker = VelocityTracker.obtain();
                myVelocityTracker.addMovement(event);
                myPressedX = x;
                myPressedY = y;
                myDragging = false;
                myDragBlocked = false;
                myLongPressed = false;
                postDelayed(myLongPress, ViewConfiguration.getLongPressTimeout());
                if (myParentContainer instanceof ViewGroup
                        && ScrollingPreferences.Instance().AnimationOption.getValue() == ZLViewEnums.Animation.vertical) {
                    // vertical drags turn pages here: the container must not take them for pull-to-bookmark
                    ((ViewGroup) myParentContainer).requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                myVelocityTracker.addMovement(event);
                boolean vertical = ScrollingPreferences.Instance().AnimationOption.getValue() == ZLViewEnums.Animation.vertical;
                int moved = vertical ? y - myPressedY : x - myPressedX;
                if (Math.abs(x - myPressedX) > myTouchSlop || Math.abs(y - myPressedY) > myTouchSlop) {
                    removeCallbacks(myLongPress);
                }
                if (!myDragging && !myDragBlocked && !myLongPressed && Math.abs(moved) > myTouchSlop) {
                    boolean forward = moved < 0;
                    if (canTurn(forward)) {
                        myDragging = true;
                        myAnimationManager.doPress(myPressedX, myPressedY);
                    } else {
                        myDragBlocked = true;
                        onBookEdge(forward);
                    }
                }
                if (myDragging) {
                    myAnimationManager.doMove(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(myLongPress);
                myVelocityTracker.addMovement(event);
                myVelocityTracker.computeCurrentVelocity(1000);
                float velocity = myVelocityTracker.getXVelocity();
                myVelocityTracker.recycle();
                myVelocityTracker = null;
                if (myDragging) {
                    AnimationFling fling = velocity > myMinFlingVelocity ? AnimationFling.FLING_POSITIVE
                            : velocity < -myMinFlingVelocity ? AnimationFling.FLING_NEGATIVE : AnimationFling.FLING_NONE;
                    myAnimationManager.doRelease(fling, x, y);
                } else if (!myDragBlocked && !myLongPressed && Math.abs(x - myPressedX) <= myTouchSlop && Math.abs(y - myPressedY) <= myTouchSlop) {
                    onTap(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(myLongPress);
                if (myVelocityTracker != null) {
                    myVelocityTracker.recycle();
                    myVelocityTracker = null;
                }
                if (myDragging) {
                    myAnimationManager.doRelease(AnimationFling.FLING_NONE, myPressedX, myPressedY);
                }
                break;
        }
        return true;
    }
}
