/*
 * A process-wide string store over a private SharedPreferences file. put writes with apply, which
 * updates memory at once and saves to disk asynchronously, and get returns null for an absent key.
 */
package com.cysanor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyValueStore {

    private static KeyValueStore instance;

    private final SharedPreferences prefs;

    private KeyValueStore(Context context) {
        prefs = context.getSharedPreferences("key_value_store", Context.MODE_PRIVATE);
    }

    public static synchronized KeyValueStore getInstance(Context context) {
        if (instance == null) {
            instance = new KeyValueStore(context.getApplicationContext());
        }
        return instance;
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }
}
