package com.app.text.bhoot.ki.kahaniya.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's "myPrefs" SharedPreferences file. getString gives null for a
 * key that was never set.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
