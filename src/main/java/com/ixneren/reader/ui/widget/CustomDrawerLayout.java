/*
 * DrawerLayout that remembers whether a child has asked it not to intercept touches. While two or
 * more pointers are down it lifts that request for the event, so the drawer's own intercept logic
 * still sees multi-finger gestures.
 */
package com.ixneren.reader.ui.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomDrawerLayout extends DrawerLayout {

    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent and starts false.
     */
    private boolean disallowIntercept = false;

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        disallowIntercept = b;
        super.requestDisallowInterceptTouchEvent(b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The block is cleared, the event is dispatched, and then the block is set back to true,
        // the value this branch required.
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
