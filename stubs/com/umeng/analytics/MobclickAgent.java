/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (the SDK is not here): it only logs each
 * call with its arguments.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Nothing is stored or sent here, unlike Umeng's agent, which records events and reports them to
 * its analytics service.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("UmengStub", "MobclickAgent.setPageCollectionMode " + mode);
    }

    public static void onEvent(Context context, String key) {
        Log.i("UmengStub", "MobclickAgent.onEvent " + key);
    }

    public static void onEvent(Context context, String key, Map<String, String> map) {
        Log.i("UmengStub", "MobclickAgent.onEvent " + key + " " + map);
    }

    public static void onEventObject(Context context, String key, Map<String, Object> map) {
        Log.i("UmengStub", "MobclickAgent.onEventObject " + key + " " + map);
    }

    public static void onEventValue(Context context, String id, Map<String, String> map, int value) {
        Log.i("UmengStub", "MobclickAgent.onEventValue " + id + " " + map + " " + value);
    }

    public static void onKillProcess(Context context) {
        Log.i("UmengStub", "MobclickAgent.onKillProcess");
    }
}
