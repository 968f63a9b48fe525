package com.cysanor.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 描述：用于存取键值
 */
public class ObjectCache {
    private static HashMap<Object, Object> cache = new HashMap<Object, Object>(8);
    private static ObjectCache instance = new ObjectCache();

    public static ObjectCache getInstance(Context context) {
        return instance;
    }

    public static void put(String key, Object object) {
        if (!TextUtils.isEmpty(key)) {
            cache.put(key, object);
        }
    }

    public static Object get(Object key) {
        return cache.get(key);
    }

    public static Object remove(Object key) {
        if (key != null) {
            return cache.remove(key);
        }
        return null;
    }

    public static boolean contains(Object key) {
        if (key != null) {
            return cache.containsKey(key);
        }
        return false;
    }

    public static void clear() {
        cache.clear();
    }
}
