/*
 * Detects device traits from the manufacturer string, system features, resources and hidden system
 * properties. The notch and navigation-bar helpers report heights in pixels and fall back to 0
 * when a lookup fails. getSystemProperty reaches the hidden SystemProperties class through
 * reflection and returns an empty string on failure, which getMiuiNotchHeight then maps to 0.
 */
package com.cysanor.common.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 设备工具类
 */
public class DeviceUtils {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    /**
     * True exactly when the manufacturer is Huawei; isHuawei is the only test.
     */
    public static boolean isSpeedUnsupported() {
        return isHuawei();
    }

    //------------Miui---------------

    /**
     * 获取MIUI刘海屏高度
     *
     * @return 没有则返回0
     */
    public static int getMiuiNotchHeight() {
        String miuiHeight = getSystemProperty("ro.miui.notch");
        if (TextUtils.isEmpty(miuiHeight)) {
            miuiHeight = "0";
        }
        // An empty or missing property becomes 0 above. A value that is not a plain integer makes
        // parseInt throw NumberFormatException, which is not caught here.
        return Integer.parseInt(miuiHeight);
    }

    //-------------Android---------------

    /**
     * 获取系统刘海屏高度
     *
     * @param context 当前上下文环境
     * @return 没有则返回0
     */
    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        try {
            // Looks the dimen up by name in the framework package at run time; getIdentifier
            // returns 0 when no such resource exists.
            int resourceId = context.getResources().getIdentifier("notch_height",
                    "dimen", "android");
            if (resourceId > 0) {
                notchHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notchHeight;
    }

    //-------------Oppo---------------

    /**
     * Oppo刘海屏检测
     *
     * @param context 当前上下文环境
     * @return 有刘海屏返回true，否则为false
     */
    public static boolean hasOppoNotch(Context context) {
        // The answer depends only on whether the package manager reports this vendor feature
        // string.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 返回指定键的系统属性，失败返回空字符串
     */
    public static String getSystemProperty(String paraName) {
        String str = "";
        try {
            // The class and its static get(String) are loaded by name because they are not part of
            // the public SDK. The call runs on an instance made with newInstance. Any of the
            // caught reflection failures is logged and leaves str as the empty string.
            Class<?> systemPorperties = Class.forName("android.os.SystemProperties");
            Method method = systemPorperties.getMethod("get", new Class[]{String.class});
            Object obj = systemPorperties.newInstance();
            str = (String) method.invoke(obj, paraName);
        } catch (ClassNotFoundException e) {
            LogUtils.logErrorTag("error", e.getMessage());
        } catch (NoSuchMethodException e) {
            LogUtils.logErrorTag("error", e.getMessage());
        } catch (InstantiationException e) {
            LogUtils.logErrorTag("error", e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtils.logErrorTag("error", e.getMessage());
        } catch (IllegalArgumentException e) {
            LogUtils.logErrorTag("error", e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtils.logErrorTag("error", e.getMessage());
        }
        return str;
    }

    public static class NavigationBarUtils {

        /**
         * Gets the real screen height by reflecting getRealMetrics, then subtracts the usable
         * display height. For example, a real height of 2340 and a usable height of 2210 give 130.
         * Any exception leaves the result at 0.
         */
        public static int getNavigationBarHeight(Context context) {
            int soft_button_height = 0;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            try {
                Class<?> displayClass = Class.forName("android.view.Display");
                Method method_getRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
                //获取真实的手机屏幕分辨率
                method_getRealMetrics.invoke(display, realDisplayMetrics);
                int heightPixels = realDisplayMetrics.heightPixels;
                //获取有效的手机屏幕分辨率
                int display_height = windowManager.getDefaultDisplay().getHeight();
                //虚拟键的高度 = 真实的手机屏幕分辨率高度 - 有效的手机屏幕分辨率高度
                soft_button_height = heightPixels - display_height;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return soft_button_height;
        }
    }

}
