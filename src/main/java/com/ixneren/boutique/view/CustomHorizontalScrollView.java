/*
 * A horizontal scroll view that claims a touch gesture once the finger moves more than 10 pixels
 * sideways from the last recorded x. Each call first lets the parent intercept again.
 */
package com.ixneren.boutique.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    private int lastX = 0;

    //View重载 View(Context context)
    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    //重载 View(Context context, AttributeSet attrs)
    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(false);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = (int) ev.getX();
        } else if (Math.abs((int) ev.getX() - lastX) > 10) {
            return true;
        } else {
            lastX = (int) ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
