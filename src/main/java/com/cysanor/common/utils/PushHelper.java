package com.cysanor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cysanor.common.CommonApp;

/**
 * 应用的通用键值存储（SharedPreferences）
 */
public class PushHelper {

    private static PushHelper instance;

    private final SharedPreferences prefs;

    private PushHelper(Context context) {
        prefs = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper(CommonApp.getAppContext());
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getStoredValue(String key) {
        return prefs.getString(key, null);
    }
}
