/*
 * Holds the raw "umeng" parameter map in a static field: loadParams fetches it through
 * AnalyticsParamsUtils, and getParams wraps it in a new AnalyticsParams on each call, or returns
 * null before loading or when no map was found.
 */
package com.zeus.analytics.umeng.params;

import android.content.Context;

import com.zeus.analytics.impl.core.utils.AnalyticsParamsUtils;
import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;

import java.util.Map;

public class UmengParamsHolder {

    private static Map<String, String> cache;

    public static AnalyticsParams getParams() {
        Map<String, String> map = cache;

        AnalyticsParams params = null;

        if (map != null) {
            params = new AnalyticsParams(map);
        }

        return params;
    }

    public static void loadParams(Context context) {
        cache = AnalyticsParamsUtils.getParams("umeng");
    }
}
