/*
 * A lazily created single instance wraps a private shared-preferences file named voice_prefs,
 * storing and reading string values by key.
 */
package com.cysanor.common.voice;

import android.content.Context;
import android.content.SharedPreferences;

public class VoicePrefs {

    private static VoicePrefs instance;

    private final SharedPreferences prefs;

    private VoicePrefs(Context context) {
        // Keeping the application context means the shared instance does not hold on to whichever
        // context first called getInstance.
        prefs = context.getApplicationContext().getSharedPreferences("voice_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized VoicePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePrefs(context);
        }
        return instance;
    }

    public String getString(String key) {
        // An absent key yields an empty string rather than null.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but an immediate getString already sees the new
        // value.
        prefs.edit().putString(key, value).apply();
    }
}
