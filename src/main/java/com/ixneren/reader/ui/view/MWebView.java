/*
 * WebView that shrinks its own layout height while the soft keyboard covers part of the window and
 * scrolls so the last touched point stays visible, then goes back to full height when the keyboard
 * closes. onTouchEvent records the raw Y of each finger lift. registerLayoutListener installs a
 * global layout listener that calls adjustLayoutForKeyboard, and that method compares the visible
 * window frame with the root view height. registerLayoutListener must run once the view has layout
 * params, because the adjustment writes into the params object it caches.
 */
package com.ixneren.reader.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;

/**
 * WebView的扩展类，弹出输入法时调整布局高度
 */
public class MWebView extends WebView {
	/**
	 * Visible frame height at the previous adjustment; nothing is done while it stays the same.
	 */
	private int lastHeight;
	private ViewGroup.LayoutParams layoutParams;
	private int lastTouchY = 0;
	private long lastAdjustTime = 0;
	private boolean adjusting = false;

	public MWebView(Context context) {
		super(context);
	}

	public MWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 注册输入法布局监听器
	 */
	public void registerLayoutListener() {
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Only reacts while this view's activity is the top activity, so a WebView in a
				// background activity keeps its size.
				if (GlobalApp.getInstance().getTopActivity() == getContext()) {
					// 调用方法，重新修改布局
					adjustLayoutForKeyboard();
				}
			}
		});
		layoutParams = getLayoutParams();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				lastTouchY = (int) event.getRawY();
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		LogUtils.logDebug(this, "MWebView onKeyDown title=" + getTitle());
		return false;
	}

	public void adjustLayoutForKeyboard() {
		if (adjusting) {
			return;
		}
		adjusting = true;
		Rect r = new Rect();
		getWindowVisibleDisplayFrame(r);
		// Height of the window area left visible, which shrinks while the keyboard covers part of
		// it.
		int heightDiff = r.bottom - r.top;
		// 当前高度与上次记录不同才进行逻辑处理
		if (heightDiff != lastHeight) {
			// For example, a root of 1920 and a visible height of 1100 differ by 820, more than
			// 480, so the keyboard counts as shown; a difference of 70 counts as hidden.
			int screenHeight = getRootView().getMeasuredHeight();

			// 可见区域比根布局小四分之一以上时视为输入法弹出
			if (screenHeight - heightDiff > screenHeight / 4) {
				long now = System.currentTimeMillis();
				// Keyboard-shown events within 500 ms of the previous one are skipped, but the
				// timestamp still updates, so rapid repeats keep extending the quiet period.
				if (now - lastAdjustTime > 500) {
					if (lastTouchY >= r.bottom) {
						// 根据上次触点高度计算其到屏幕底部的距离并在这里设置高度补偿
						final int scroll = lastTouchY - (r.bottom - (int) NetworkUtils.dpToPx(getContext(), 20));
						layoutParams.height = getMeasuredHeight() - scroll - NetworkUtils.getStatusBarHeight(getContext());
						requestLayout();
						scrollBy(0, scroll);
					}
				}
				lastAdjustTime = now;
			} else {
				// 当键盘收起填充整个布局
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				requestLayout();
			}
			lastHeight = heightDiff;
		}
		adjusting = false;
	}

}
