package com.cysanor.common.utils;

import android.util.SparseArray;

// Drops a second tap on the same view that comes within 400 ms of the first
public class ClickFilter {
    private static final long MIN_CLICK_DELAY_TIME = 400;
    private static final SparseArray<Long> lastClickTimes = new SparseArray<>();

    public static boolean isFastClick(int viewId) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(viewId);
        if (last != null && now - last < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTimes.put(viewId, now);
        return false;
    }
}
