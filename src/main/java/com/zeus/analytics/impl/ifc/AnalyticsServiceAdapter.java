/*
 * Receives game events from the SDK: custom events, level progress and player level. ZeusPlatform
 * starts it with init, and Lifecycle.onDestroy ends it with destroy. ChannelPayAnalytics sends pay
 * events through customEvent. A subclass overrides only the events its back end records.
 */
package com.zeus.analytics.impl.ifc;

import java.util.Map;

/**
 * Base of an analytics plug-in. Every event method does nothing until a plug-in overrides it.
 */
public abstract class AnalyticsServiceAdapter {

    public void init() {
    }

    public void destroy() {
    }

    public void customEvent(String key) {
    }

    public void customEvent(String key, Map<String, String> params) {
    }

    public void customEventObject(String key, Map<String, Object> params) {
    }

    public void customEventValue(String id, Map<String, String> map, int value) {
    }

    public void onLevelStart(String levelId, String levelName, int score) {
    }

    public void onLevelFinish(String levelId, String levelName, int score, long cost) {
    }

    public void onLevelFailed(String levelId, String levelName, int score, long cost) {
    }

    public void onLevelGiveUp(String levelId, String levelName, int score, long cost) {
    }

    public void onUserLv(int lv) {
    }

    /**
     * The only member a subclass must implement.
     */
    public abstract AnalyticsChannel getAnalyticsChannel();
}
