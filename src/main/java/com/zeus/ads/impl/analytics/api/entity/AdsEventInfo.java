/*
 * Collects one ad analytics event: a name plus string fields filled by typed setters, each writing
 * under a fixed key through put. ZeusAdsAnalytics.adEvent reads both getters.
 */
package com.zeus.ads.impl.analytics.api.entity;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告打点事件: an event name and its fields (unset fields are left out).
 */
public class AdsEventInfo {
    private String mEventName;
    /**
     * LinkedHashMap keeps fields in the order they were first set; setting a field again replaces
     * its value but keeps its place.
     */
    private final Map<String, String> mFields = new LinkedHashMap<>();

    public String getEventName() {
        return mEventName;
    }

    public Map<String, String> getFields() {
        // Returns the live map, not a copy, so changes the caller makes show up in this event.
        return mFields;
    }

    private void put(String name, Object value) {
        // Null values are skipped, so a null setter argument leaves any earlier value in place
        // instead of clearing it.
        if (value != null) {
            mFields.put(name, String.valueOf(value));
        }
    }

    public void setEventName(String eventName) {
        mEventName = eventName;
    }

    public void setScene(String scene) {
        put("scene", scene);
    }

    public void setAdType(AdType adType) {
        put("ad_type", adType);
    }

    public void setAdPlat(AdPlatform adPlat) {
        put("ad_plat", adPlat);
    }

    public void setAdPosId(String adPosId) {
        put("ad_pos_id", adPosId);
    }

    public void setMsg(String msg) {
        put("msg", msg);
    }

    public void setAdSourcePlat(String adSourcePlat) {
        put("ad_source_plat", adSourcePlat);
    }

    public void setAdSourcePosId(String adSourcePosId) {
        put("ad_source_pos_id", adSourcePosId);
    }

    public void setAdExtraPosId(String adExtraPosId) {
        put("ad_extra_pos_id", adExtraPosId);
    }

    /**
     * Primitive setters box their value, so ecpm, revenue and is_reward are always stored; 1.5f
     * becomes "1.5" and true becomes "true".
     */
    public void setEcpm(float ecpm) {
        put("ecpm", ecpm);
    }

    public void setRevenue(float revenue) {
        put("revenue", revenue);
    }

    public void setCurrency(String currency) {
        put("currency", currency);
    }

    public void setReward(boolean reward) {
        put("is_reward", reward);
    }
}
