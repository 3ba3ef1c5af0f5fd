/*
 * Stand-in for the Reyun tracking SDK (not available here): it only logs each call with its
 * arguments.
 */
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

public class Tracking {

    public static void setDebugMode(boolean debug) {
        Log.i("ReyunStub", "Tracking.setDebugMode " + debug);
    }

    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
        Log.i("ReyunStub", "Tracking.initWithKeyAndChannelId " + appKey + " " + channelId);
    }

    public static void exitSdk() {
        Log.i("ReyunStub", "Tracking.exitSdk");
    }
}
