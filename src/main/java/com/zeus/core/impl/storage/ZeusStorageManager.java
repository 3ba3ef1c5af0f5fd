/*
 * Reads boolean flags from a private preferences file named "zeus_storage", which is separate from
 * ZeusCache's file; nothing shown here writes to it, and the context must be set first.
 */
package com.zeus.core.impl.storage;

import android.content.Context;

import com.zeus.core.impl.ZeusSDK;

/**
 * Stored flags, in the SharedPreferences of ZeusSDK's context.
 */
public class ZeusStorageManager {
    private static final String PREFS_NAME = "zeus_storage";
    private static final ZeusStorageManager sInstance = new ZeusStorageManager();

    public static ZeusStorageManager getInstance() {
        return sInstance;
    }

    /**
     * false when absent.
     */
    public boolean getBoolean(String key) {
        return ZeusSDK.getInstance().getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
