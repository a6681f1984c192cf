/*
 * Wraps one private SharedPreferences file with typed getters and setters. The file name is fixed,
 * so every instance, built from any Context of the app, reads and writes the same values.
 */
package com.evtelin.alphacampus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The student's state, kept in SharedPreferences. Unset values read as "", 0 and false.
 */
public class PrefrenceHandler {
    private static final String PREF_NAME = "alphacampus";
    private final SharedPreferences sharedPreferences;

    public PrefrenceHandler(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getStringData(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void setStringData(String key, String value) {
        // apply() changes the in-memory map at once and writes to disk later, so a read right
        // after sees the new value. Each setter commits its own edit.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanData(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void setBooleanData(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException.
     */
    public int getIntData(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void setIntData(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}
