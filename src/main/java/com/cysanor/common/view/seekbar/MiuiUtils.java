/*
 * Detects MIUI by checking for the ro.miui.ui.version.name system property and caches the answer
 * for later calls. It also provides two helpers that convert dp and sp to pixels using the system
 * display metrics, so no Context is needed.
 */
package com.cysanor.common.view.seekbar;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

class MiuiUtils {
    /**
     * Null means not yet checked. After the first call it holds the cached result.
     */
    private static Boolean miuiCache = null;
    private static Properties properties = new Properties();

    @SuppressLint("ObsoleteSdkInt")
    static boolean isMiui() {
        if (miuiCache != null)
            return miuiCache;

        // Below API 26 the code reads build.prop under the system root directory. From API 26 it
        // calls the hidden SystemProperties.get through reflection.
        if (Build.VERSION.SDK_INT < 26) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                properties.load(inputStream);
            } catch (IOException e) {
                // If reading fails, properties stays empty and the result is false.
                e.printStackTrace();
            } finally {
                if (inputStream != null)
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            miuiCache = properties.containsKey("ro.miui.ui.version.name");
        } else {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method set = c.getDeclaredMethod("get", String.class);

                String miuiTag = "ro.miui.ui.version.name";
                Object result = set.invoke(null, miuiTag);
                // TextUtils.isEmpty treats both null and "" as not MIUI.
                miuiCache = !TextUtils.isEmpty((String) result);
            } catch (Exception e) {
                // Any reflection failure is cached as false.
                miuiCache = false;
            }
        }
        return miuiCache;
    }

    static int dipToPx(int dip) {
        // The cast truncates the result. For example, 3 dp at density 1.5 gives 4.5, which becomes
        // 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, Resources.getSystem().getDisplayMetrics());
    }

    static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
