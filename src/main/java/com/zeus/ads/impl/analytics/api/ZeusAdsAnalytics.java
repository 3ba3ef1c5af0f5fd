/*
 * Ad event reporting: each AdsEventInfo is logged with its name and fields, then passed to the
 * analytics service that ZeusPlatform holds.
 */
package com.zeus.ads.impl.analytics.api;

import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.analytics.impl.ifc.AnalyticsServiceAdapter;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.log.api.LogUtils;

/**
 * 广告打点: logs each ad event and hands it to the started analytics service.
 */
public class ZeusAdsAnalytics {
    private static final String TAG = ZeusAdsAnalytics.class.getName();

    public static void adEvent(AdsEventInfo info) {
        LogUtils.d(TAG, "[ad event] " + info.getEventName() + " " + info.getFields());
        AnalyticsServiceAdapter service = ZeusPlatform.getInstance().getAnalyticsService();
        // With no service the event is only logged, and nothing is kept for later.
        if (service != null) {
            service.customEvent(info.getEventName(), info.getFields());
        }
    }
}
