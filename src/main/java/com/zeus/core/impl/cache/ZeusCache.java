/*
 * Stores strings and ints in a private preferences file named "zeus_cache", opened through
 * ZeusSDK's context on every call, so the context must be set first. Writes use apply, so they
 * return before reaching disk, while reads in the same process already see the new value.
 */
package com.zeus.core.impl.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.impl.ZeusSDK;

/**
 * Key-value cache kept in the SharedPreferences of ZeusSDK's context.
 */
public class ZeusCache {
    private static final String PREFS_NAME = "zeus_cache";
    private static final ZeusCache sInstance = new ZeusCache();

    public static ZeusCache getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * null when absent.
     */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * A key saved with saveString makes this throw ClassCastException, because SharedPreferences
     * checks the stored type.
     */
    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void delete(String key) {
        prefs().edit().remove(key).apply();
    }
}
