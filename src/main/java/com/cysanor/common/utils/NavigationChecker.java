/*
 * Reports a navigation bar when DeviceUtils gives it a height above zero.
 */
package com.cysanor.common.utils;

import android.content.Context;

public class NavigationChecker {

    public static boolean hasNavigationBar(Context context) {
        return DeviceUtils.NavigationBarUtils.getNavigationBarHeight(context) > 0;
    }
}
