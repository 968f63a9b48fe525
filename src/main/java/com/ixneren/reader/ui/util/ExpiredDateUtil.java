/*
 * Stores the current time under a fixed key only when the stored time is earlier than now; the -1
 * default means the first call always writes.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;

public final class ExpiredDateUtil {

    public static void recordSaveTime(Context context) {
        if (AppPrefs.getInstance().getLong("ExpiredDateUtil_save_time", -1L) < System.currentTimeMillis()) {
            AppPrefs.getInstance().putLong("ExpiredDateUtil_save_time", System.currentTimeMillis());
        }

    }
}
