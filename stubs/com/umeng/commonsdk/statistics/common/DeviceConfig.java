/*
 * Stand-in for the Umeng analytics SDK's DeviceConfig (the SDK is not here): it logs each call and
 * answers placeholder values.
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.util.Log;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        Log.i("UmengStub", "DeviceConfig.getDeviceIdForGeneral");
        return "stub-device-id";
    }

    public static String getMac(Context context) {
        Log.i("UmengStub", "DeviceConfig.getMac");
        return "02:00:00:00:00:00";
    }
}
