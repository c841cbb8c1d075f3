/*
 * Thin wrapper over one SharedPreferences instance. Each getter returns the given default when the
 * key is absent. Each put stores a single value with apply, so the write reaches disk
 * asynchronously while later reads already see it.
 */
package com.file.explorer.foundation.preference;

import android.content.SharedPreferences;

/**
 * A named store of settings, kept across restarts.
 */
public class KeyValueStore {

    private final SharedPreferences mPreferences;

    public KeyValueStore(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
