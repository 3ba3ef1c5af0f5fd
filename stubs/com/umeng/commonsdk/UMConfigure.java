/*
 * Stand-in for the Umeng analytics SDK's UMConfigure (the SDK is not here): it only logs each call
 * with its arguments.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
        Log.i("UmengStub", "UMConfigure.preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UmengStub", "UMConfigure.init " + appKey + " " + channel + " " + deviceType + " " + (pushSecret != null ? "******" : null));
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i("UmengStub", "UMConfigure.setLogEnabled " + enabled);
    }
}
