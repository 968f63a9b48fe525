/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns mainly horizontal, so a
 * child that scrolls sideways keeps the touch. onInterceptTouchEvent records the down point and,
 * on each move, compares the horizontal and vertical distances against the system touch slop. Once
 * a gesture counts as horizontal it stays that way until up or cancel. canChildScrollUp asks the
 * view given to setScrollUpChild, when one is set, whether a pull may start a refresh.
 */
package com.ixneren.bookshelf.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Minimum travel in pixels, scaled for the device, before a move counts as a drag.
     */
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    /**
     * Set to true for the rest of a gesture once that gesture is judged horizontal.
     */
    private boolean mDraggingHorizontally;
    private View mScrollUpChild;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** colours of the refresh spinner */
    public void initRefresh() {
        setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
    }

    public void setup() {
        // setup only applies the spinner colours.
        initRefresh();
    }

    /** the view whose upward scroll decides whether a pull starts a refresh */
    public void setScrollUpChild(View view) {
        mScrollUpChild = view;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollUpChild != null) {
            // Direction -1 means upward: a refresh may start only when the chosen view is already
            // at its top.
            return mScrollUpChild.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mDraggingHorizontally = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is horizontal, every later move is left to the children without
                // checking again.
                if (mDraggingHorizontally) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // A move counts as horizontal only when the sideways travel exceeds both the slop
                // and the vertical travel. With a slop of 16, dx 20 and dy 10 qualifies; dx 20 and
                // dy 25 does not; dx 12 is under the slop.
                if (dx > mTouchSlop && dx > dy) {
                    mDraggingHorizontally = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDraggingHorizontally = false;
                break;
        }
        // Down, up, cancel and non-horizontal moves still pass through the superclass, which
        // decides whether a pull to refresh begins.
        return super.onInterceptTouchEvent(ev);
    }
}
