/*
 * Holds a process-wide map of named objects that every caller shares through static methods.
 * getInstance ignores its context and returns the single eagerly created instance. Class-based
 * calls use the fully qualified class name as the key, so they reach the same entry as the
 * matching string key.
 */
package com.cysanor.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 描述：用于存取键值
 */
public class ObjectCache {
    private static HashMap<String, Object> cache = new HashMap<String, Object>(8);
    private static ObjectCache instance = new ObjectCache();

    public static ObjectCache getInstance(Context context) {
        return instance;
    }

    public static void put(String key, Object object) {
        // Null or empty keys are silently ignored. remove returns null for them and contains
        // returns false.
        if (!TextUtils.isEmpty(key)) {
            cache.put(key, object);
        }
    }

    public static Object get(String key) {
        return cache.get(key);
    }

    public static Object get(Class<?> key) {
        return get(key.getName());
    }

    public static Object remove(Class<?> key) {
        return remove(key.getName());
    }

    public static boolean contains(Class<?> key) {
        return contains(key.getName());
    }

    public static Object remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            return cache.remove(key);
        }
        return null;
    }

    public static boolean contains(String key) {
        if (!TextUtils.isEmpty(key)) {
            return cache.containsKey(key);
        }
        return false;
    }

    public static void clear() {
        cache.clear();
    }
}
