/*
 * Reads a named settings entry that holds a JSON object and flattens it into a map of strings,
 * logging and returning null when the entry is not an object.
 */
package com.zeus.analytics.impl.core.utils;

import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsParamsUtils {

    private static final String TAG = AnalyticsParamsUtils.class.getName();

    /**
     * The settings object under name as a map of strings, or null when the settings hold none.
     */
    public static Map<String, String> getParams(String name) {
        String json = ParamsUtils.getString(name);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> params = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text, e.g. the number 5 becomes "5" and a
                // nested object becomes its JSON text.
                params.put(key, object.optString(key));
            }
            return params;
        } catch (JSONException e) {
            LogUtils.e(TAG, "[analytics params invalid] " + name + ": " + e.getMessage());
            return null;
        }
    }
}
