/*
 * Rejects repeat taps. The no-argument check compares the current time with one shared timestamp
 * of the last accepted click. The per-view overload passes the view id to ClickFilter.
 */
package com.cysanor.common.utils;

/**
 * 描述：限制点击
 */
public class ClickUtils {
    // 两次点击按钮之间的点击间隔不能少于400毫秒
    private static final int MIN_CLICK_DELAY_TIME = 400;
    private static long lastClickTime;

    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            // Only accepted clicks move the timestamp, so a burst of rapid taps never extends the
            // 400 ms window. The field starts at 0, so the first call returns false.
            lastClickTime = currentClickTime;
            flag = false;
        }
        return flag;
    }

    // per-view: the same view tapped again within 400 ms
    public static boolean isFastClick(int viewId) {
        return ClickFilter.isFastClick(viewId);
    }
}
