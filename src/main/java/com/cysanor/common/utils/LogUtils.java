/*
 * Writes to the Android log, gated by a single static enabled flag that every method checks. The
 * object-based methods use the tag "READER" and prefix the message with the simple class name. The
 * tag-based methods pass the tag straight through. d, log, debug and info are aliases that route
 * to the debug or thread-annotated info variants.
 */
package com.cysanor.common.utils;

import android.util.Log;

public class LogUtils {
    private static boolean enabled = true;

    public static void setEnabled(boolean set) {
        enabled = set;
    }

    public static void logError(Object object, String msg) {
        String className = getSimpleName(object);
        if (enabled) {
            Log.e("READER", className + " " + msg);
        }
    }

    public static void logInfo(Object object, String msg) {
        String className = getSimpleName(object);
        if (enabled) {
            Log.i("READER", className + " " + msg);
        }
    }

    public static void logWarn(Object object, String msg) {
        String className = getSimpleName(object);
        if (enabled) {
            Log.w("READER", className + " " + msg);
        }
    }

    public static void logDebug(Object object, String msg) {
        String className = getSimpleName(object);
        if (enabled) {
            Log.d("READER", className + " " + msg);
        }
    }

    /**
     * Keeps the text after the last dot of the runtime class name, so "com.x.Outer$Inner" gives
     * "Outer$Inner". A null object gives an empty name, and the message then starts with a space.
     */
    private static String getSimpleName(Object object) {
        String className = "";
        if (object == null) {
            className = "";
        } else {
            String name = object.getClass().getName();
            String[] names = name.split("\\.");
            className = names[names.length - 1];
        }
        return className;
    }

    public static void logInfoWithThread(String TAG, String msg){
        if (enabled) {
            // Prefixes the message with the calling thread's name, which helps tell apart logs
            // from background work.
            String THREAD = " Thread : " + Thread.currentThread().getName() + " msg = ";
            Log.i(TAG, THREAD + msg);
        }
    }

    public static void logWarnTag(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void logDebugTag(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void logErrorTag(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        logDebugTag(tag, msg);
    }

    public static void log(String tag, String msg) {
        logDebugTag(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebugTag(tag, msg);
    }

    public static void debug(Object object, String msg) {
        logDebug(object, msg);
    }

    public static void debugFor(Object object, String msg) {
        logDebug(object, msg);
    }

    public static void info(String tag, String msg) {
        logInfoWithThread(tag, msg);
    }
}
