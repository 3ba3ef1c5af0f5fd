package com.zeus.core.impl;

import com.zeus.core.impl.base.LogType;
import com.zeus.log.api.LogUtils;

/**
 * Writes the SDK's debug log lines, tagged with the part that wrote them.
 */
public class DebugLogManager {
    private static final String TAG = "ZeusDebugLog";

    public static void log(LogType type, String msg) {
        LogUtils.d(TAG, "[" + type + "] " + msg);
    }

    public static void log(LogType type, String title, String msg) {
        log(type, title + ": " + msg);
    }
}
