/*
 * Formats Date values and epoch-millisecond times with SimpleDateFormat in the device's default
 * locale and time zone; every overload ends in format(Date, String).
 */
package com.cysanor.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，pattern 为空时使用 yyyy-MM-dd HH:mm:ss
 */
public class TimeFormatter {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date, String pattern) {
        // Builds a new formatter per call because SimpleDateFormat keeps state; only a null
        // pattern selects the default.
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault()).format(date);
    }

    public static String format(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatTime(long time) {
        return format(time, null);
    }
}
