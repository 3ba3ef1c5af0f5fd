/*
 * Turns TopOn network ids into readable names and looks up TopOn scene ids in the "topon_scene"
 * setting. That setting is a JSON object keyed by placement id, and each value maps Zeus scene
 * names to TopOn scene ids. Both methods are static and keep no state.
 */
package com.zeus.ads.topon.utils;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TopOnAdUtils {
    private static final String TAG = TopOnAdUtils.class.getName();

    /**
     * TopOn network firm id to network name.
     */
    public static String getNetWorkName(int networkFirmId) {
        switch (networkFirmId) {
            case 6:
                return "Mintegral";
            case 8:
                return "GDT";
            case 15:
                return "Toutiao";
            case 28:
                return "Kuaishou";
            default:
                // Unknown ids fall back to the number as text, e.g. 35 gives "35" rather than
                // null.
                return String.valueOf(networkFirmId);
        }
    }

    /**
     * The TopOn scene id of a placement and Zeus scene from the settings (topon_scene), "" when
     * none.
     */
    public static String getSceneId(AdType adType, String posId, String scene) {
        String toponScene = ParamsUtils.getString("topon_scene");
        // Any missing input gives "", the same as an unconfigured scene, so callers never receive
        // null.
        if (toponScene == null || posId == null || scene == null) {
            return "";
        }
        try {
            // Example: {"p1":{"win":"s9"}} with posId "p1" and scene "win" gives "s9"; an unknown
            // posId or scene gives "".
            JSONObject scenes = new JSONObject(toponScene).optJSONObject(posId);
            String sceneId = scenes == null ? "" : scenes.optString(scene, "");
            LogUtils.d(TAG, "[topon scene] " + adType + " " + posId + " " + scene + " -> " + sceneId);
            return sceneId;
        } catch (JSONException e) {
            LogUtils.e(TAG, "[topon_scene is not json] " + e.getMessage());
            return "";
        }
    }
}
