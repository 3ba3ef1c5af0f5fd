/*
 * Static logging shortcuts over android.util.Log: s logs at info, e at error, d at debug level.
 */
package com.tencent.klevin.base.log;

import android.util.Log;

public final class ARMLog {
    public static void s(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
