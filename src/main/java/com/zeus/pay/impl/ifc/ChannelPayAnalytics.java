/*
 * Turns one order into a flat map of strings for a pay channel event. It logs the map and passes
 * it as a custom event to the analytics service that ZeusPlatform started. Before
 * ZeusPlatform.init there is no service, so the event is only logged.
 */
package com.zeus.pay.impl.ifc;

import com.zeus.analytics.impl.ifc.AnalyticsServiceAdapter;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.entity.PayInfo;

import java.util.HashMap;
import java.util.Map;

public class ChannelPayAnalytics {

    private static final String TAG = ChannelPayAnalytics.class.getName();

    /**
     * Logs a pay channel event and hands it to the started analytics service as a custom event
     * with the order's fields (extra only when given).
     */
    public static void payAnalytics(String platform, String event, PayInfo payInfo, String extra) {
        // payInfo and its PayParams must not be null; a missing one throws NullPointerException
        // here.
        PayParams payParams = payInfo.getPayParams();
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("platform", platform);
        fields.put("zeus_order_id", payInfo.getZeusOrderId());
        fields.put("order_id", payParams.getOrderId());
        fields.put("product_id", payParams.getProductId());
        fields.put("product_name", payParams.getProductName());
        // The int becomes decimal text, e.g. 600 is sent as "600".
        fields.put("price", String.valueOf(payParams.getPrice()));
        if (extra != null) {
            fields.put("extra", extra);
        }
        LogUtils.d(TAG, "[pay analytics] " + event + " " + fields);

        // Looked up on every call, so events go to the service started by the latest init.
        AnalyticsServiceAdapter service = ZeusPlatform.getInstance().getAnalyticsService();
        if (service != null) {
            service.customEvent(event, fields);
        }
    }
}
