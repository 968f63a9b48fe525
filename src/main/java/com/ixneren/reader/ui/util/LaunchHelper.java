/*
 * Provides onAppStart and onAppStop hooks that take a Context; both bodies are empty, so calling
 * them has no effect.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;

public class LaunchHelper {

    private static boolean stubEnabled = true;
    private static int stubValue = -1;
    private static boolean stubFlag = false;

    public static void onAppStart(Context ctx) {
    }

    public static void onAppStop(Context ctx) {
    }

}
