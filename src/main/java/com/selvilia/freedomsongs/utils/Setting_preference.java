/*
 * Keeps three user settings in a private shared preferences file: the last category position,
 * large text and sound. Each update writes one key with apply, which changes the in-memory values
 * at once and writes to disk in the background; reads fall back to 0, false and true when a key
 * was never written.
 */
package com.selvilia.freedomsongs.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Setting_preference {

    private static final String PREF_NAME = "freedomsongs_settings";
    private static final String LAST_CATEGORY = "last_category";
    private static final String LARGE_TEXT = "large_text";
    private static final String SOUND = "sound";

    private SharedPreferences preferences;

    public Setting_preference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getLastCategory() {
        return preferences.getInt(LAST_CATEGORY, 0);
    }

    public void updateLastCategory(int position) {
        preferences.edit().putInt(LAST_CATEGORY, position).apply();
    }

    public boolean isLargeText() {
        return preferences.getBoolean(LARGE_TEXT, false);
    }

    public void updateLargeText(boolean largeText) {
        preferences.edit().putBoolean(LARGE_TEXT, largeText).apply();
    }

    public boolean getsound() {
        return preferences.getBoolean(SOUND, true);
    }

    public void updatesound(boolean sound) {
        preferences.edit().putBoolean(SOUND, sound).apply();
    }
}
