/*
 * Wraps one private SharedPreferences file named common_prefs behind a lazily created singleton
 * that takes its context from CommonApp. Each getter reads a single key with a default. Each
 * setter writes a single key through apply(), so the value is visible in memory at once and
 * reaches disk in the background.
 */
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

    /**
     * Builds a separate wrapper over the same file rather than returning the shared instance.
     */
    protected PushHelper() {
        this(CommonApp.getAppContext());
    }

    /**
     * Synchronized so concurrent first calls create just one instance; CommonApp must already have
     * its context when this first runs.
     */
    public static synchronized PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper(CommonApp.getAppContext());
        }
        return instance;
    }

    public String getString(String key) {
        // An absent key gives null.
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public int getInt(String key) {
        // An absent key gives 0.
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
