/*
 * Forwards the tag and message unchanged to the matching LogUtils methods.
 */
package com.cysanor.common.utils;

public class LogUtil {

    public static void log(String tag, String msg) {
        LogUtils.log(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }
}
