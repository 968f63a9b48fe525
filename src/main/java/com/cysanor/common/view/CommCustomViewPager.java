/*
 * A ViewPager that settles touch conflicts with a scrollable parent and remembers its last
 * laid-out width. For each gesture, dispatchTouchEvent records the down point. On every move it
 * uses the offset from that point and the current page to decide whether the parent may intercept,
 * then passes the event on.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CommCustomViewPager extends ViewPager {
	// ViewPager的宽度
	private int measuredWidth;

	public CommCustomViewPager(Context context) {
		super(context);
	}

	public CommCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getWidth() is 0 before the first layout, so this guard keeps measuredWidth at its last
		// positive value instead of resetting it to 0.
		if(getWidth() > 0){
			measuredWidth = getWidth();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}


	private float lastTouchX;
	private float lastTouchY;

	/**
	 * 处理ViewPager嵌套在可滑动的父容器中时的滑动冲突。
	 *
	 * 收到ACTION_DOWN时，设置true让父容器不拦截；
	 * 收到ACTION_MOVE时，如果在第0页向右滑动，或在最后一页向左滑动，
	 * 则设置false让父容器获取touch事件；其他情况父容器均不拦截，由ViewPager响应滑动事件。
	 *
	 * @param event
	 * @return
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				// The down point is kept for the whole gesture and is not updated on moves, so
				// every later offset is measured from the first touch.
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float currentX = event.getX();
				float currentY = event.getY();
				// Example: down at (100, 50), move to (130, 60) gives diffX 30 and diffY 10, a
				// horizontal swipe to the right; on page 0 the parent may then take the events.
				float diffX = currentX - lastTouchX;
				float diffY = currentY - lastTouchY;
				// X轴滑动大于Y轴时为左右滑动
				if (Math.abs(diffX) > Math.abs(diffY)) {
					// 当在第0页时向右滑动, 则允许父容器拦截，以使得父容器可以获取到touch事件
					if (getCurrentItem() == 0 && diffX > 0) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
					// 在最后一页时向左滑动
					else if (getCurrentItem() == getAdapter().getCount() - 1 && diffX < 0) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
					else {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				} else {
					// 纵向滑动时父容器同样不拦截
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(event);
	}

	public int getViewPagerWidth(){
		return measuredWidth;
	}
}
