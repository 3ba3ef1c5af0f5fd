/*
 * Ad entry point: a singleton whose init only logs the ad_pos setting, plus a lookup that maps an
 * ad key to a placement id through that setting. The setting is read and parsed as JSON on every
 * call.
 */
package com.zeus.ads.api;

import android.app.Activity;

import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Zeus广告入口
 */
public class ZeusAds {
    private static final String TAG = ZeusAds.class.getName();
    private static final ZeusAds INSTANCE = new ZeusAds();

    public static ZeusAds getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        LogUtils.d(TAG, "[zeus ads init] ad_pos=" + ParamsUtils.getString("ad_pos"));
    }

    /**
     * The TopOn placement id the settings ("ad_pos") give an ad key, "" when none.
     */
    public static String getPosId(String key) {
        // Example: ad_pos {"banner":"b1"} gives "b1" for banner and "" for video, and a missing or
        // non-JSON setting also gives "".
        String adPos = ParamsUtils.getString("ad_pos");
        if (adPos == null) {
            return "";
        }
        try {
            return new JSONObject(adPos).optString(key, "");
        } catch (JSONException e) {
            LogUtils.e(TAG, "[ad_pos is not json] " + e.getMessage());
            return "";
        }
    }
}
