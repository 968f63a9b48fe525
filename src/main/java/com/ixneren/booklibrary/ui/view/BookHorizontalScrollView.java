/*
 * A HorizontalScrollView that decides, on each move event, whether its parent may intercept the
 * gesture. The decision compares the total offset since the down event on each axis and checks
 * whether the view is already scrolled to its left edge.
 */
package com.ixneren.booklibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 横向滑动时根据滑动方向和当前滚动位置决定是否允许父容器拦截触摸事件
 */
public class BookHorizontalScrollView extends HorizontalScrollView {

    /**
     * Down coordinates are kept between calls so each later move can be measured from where the
     * gesture started.
     */
    private float downX;
    private float downY;

    public BookHorizontalScrollView(Context context) {
        super(context);
    }

    public BookHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取父容器(处理子view的冲突)
                getParent().requestDisallowInterceptTouchEvent(true);
                // The distance is measured from this down point, not from the previous move event.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();

                // x轴移动的距离
                float disX = moveX - downX;
                float disY = moveY - downY;

                // For example, down at (100, 50) and move to (60, 55) gives disX = -40 and disY =
                // 5, so the horizontal branch runs.
                if(Math.abs(disX) > Math.abs(disY)){
                    if(getScrollX()==0){
                        // 已在最左端时交给父容器处理
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }else{

                        // 向左滑动的时候，交给父容器处理
                        if (disX <= 0) {
                            // With disX <= 0 the parent may intercept, so a leftward drag is
                            // passed on even while the content is scrolled away from its left
                            // edge.
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else  {
                            // A rightward drag stays with this view while it still has offset to
                            // scroll back toward its left edge.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }

                }else{//y轴移动的距离大
                    // 获取父容器(处理子view的冲突)
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                break;
        }

        // The parent flags only change who may steal later events; the event is still handled by
        // the normal scroll view dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
