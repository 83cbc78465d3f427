/*
 * Wraps one private SharedPreferences file so callers read and write boolean settings by key.
 * Writes go through apply, which updates memory at once and saves to disk in the background.
 */
package com.meldano.kidsnumbergames;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, kept in its SharedPreferences.
 */
public class AppSharedPrefs {
    public static final String CAN_PLAY_MUSIC = "can_play_music";
    private static final String PREFS_NAME = "kids_number_games_prefs";
    private SharedPreferences preferences;

    public AppSharedPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue for a key never written, so each caller's default decides the setting
     * on first run.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
