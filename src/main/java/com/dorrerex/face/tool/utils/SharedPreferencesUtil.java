/*
 * Reads int settings from the app-private "face_settings" preferences file, giving the caller's
 * default when a key is absent.
 */
package com.dorrerex.face.tool.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads saved face settings, such as the quality level.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences("face_settings", Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences.getInt throws ClassCastException if the key holds a value that is not an
     * int.
     */
    public int getSharedPreference(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
