/*
 * Checks that the Umeng analytics service pre-initialises when the platform starts, fully
 * initialises only once privacy consent exists, and then forwards custom, ad, pay and level events
 * and process shutdown. Assertions count log lines under the "UmengStub" tag that start with a
 * given call string. Consent recorded in one init() carries into the next init() in the same test,
 * which started() uses. One test removes the "umeng" params to check that the service stays
 * silent.
 */
package com.zeus.analytics.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.analytics.impl.ifc.AnalyticsServiceAdapter;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.ChannelPayAnalytics;
import com.zeus.pay.impl.ifc.entity.PayInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UmengAnalyticsServiceTest {

    /**
     * Each call starts the platform on a new activity and returns its analytics service, so
     * calling it twice runs platform start twice.
     */
    private static AnalyticsServiceAdapter init() {
        ZeusPlatform.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        return ZeusPlatform.getInstance().getAnalyticsService();
    }

    /** Started with consent recorded before (the game's next launch). */
    private static AnalyticsServiceAdapter started() {
        init();
        ZeusSDK.getInstance().agreePrivacyPolicy();
        // This second start sees the recorded consent, so UMConfigure.init runs during start.
        return init();
    }

    /**
     * Counts log lines by prefix. umeng("") counts every line under the tag.
     */
    private static int umeng(String call) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UmengStub")) {
            count += item.msg.startsWith(call) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void startPreInitsAndWaitsForConsent() {
        AnalyticsServiceAdapter service = init();
        // preInit receives the app key and the channel from params.
        assertEquals(1, umeng("UMConfigure.preInit umeng_demo_app_key chaos_demo"));
        assertEquals(0, umeng("UMConfigure.init"));

        // Events sent before consent produce no onEvent.
        service.customEvent("dropped");
        service.onLevelStart("L1", "L1", 0);
        assertEquals(0, umeng("MobclickAgent.onEvent"));

        ZeusSDK.getInstance().agreePrivacyPolicy();
        // Consent triggers init. The last field shows masked in the log line.
        assertEquals(1, umeng("UMConfigure.init umeng_demo_app_key chaos_demo 1 ******"));
    }

    @Test
    public void startWithRecordedConsentInitsAtOnce() {
        init();
        ZeusSDK.getInstance().agreePrivacyPolicy();
        // Clears the logs so the counts below measure only the second start.
        ShadowLog.clear();

        init();
        assertEquals(1, umeng("UMConfigure.preInit"));
        assertEquals(1, umeng("UMConfigure.init"));
    }

    @Test
    public void eventsReachMobclickAgent() {
        AnalyticsServiceAdapter service = started();
        service.customEvent("e1");
        service.customEvent("e2", Collections.singletonMap("k", "v"));
        service.customEventObject("e3", Collections.<String, Object>singletonMap("n", 1));
        service.customEventValue("e4", Collections.singletonMap("k", "v"), 5);

        assertEquals(1, umeng("MobclickAgent.onEvent e1"));
        assertEquals(1, umeng("MobclickAgent.onEvent e2 {k=v}"));
        assertEquals(1, umeng("MobclickAgent.onEventObject e3 {n=1}"));
        assertEquals(1, umeng("MobclickAgent.onEventValue e4 {k=v} 5"));
    }

    @Test
    public void adAndPayEventsReachTheService() {
        started();
        AdsEventInfo ad = new AdsEventInfo();
        ad.setEventName("ad_show");
        ad.setAdPosId("pos1");
        ZeusAdsAnalytics.adEvent(ad);
        PayParams payParams = new PayParams();
        payParams.setProductId("gem");
        payParams.setPrice(6);
        PayInfo payInfo = new PayInfo();
        payInfo.setPayParams(payParams);
        ChannelPayAnalytics.payAnalytics("chaos", "channel_pay_failed", payInfo, "why");

        assertEquals(1, umeng("MobclickAgent.onEvent ad_show {ad_pos_id=pos1}"));
        // The pay map's key order is not asserted, so each field is checked with contains. The
        // message argument shows the whole line if the check fails.
        String pay = ShadowLog.getLogsForTag("UmengStub").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("MobclickAgent.onEvent channel_pay_failed {")).findFirst().get();
        assertTrue(pay, pay.contains("product_id=gem") && pay.contains("price=6")
                && pay.contains("platform=chaos") && pay.contains("extra=why"));
    }

    @Test
    public void levelsCarryThePlayerLevel() throws Exception {
        AnalyticsServiceAdapter service = started();
        service.onUserLv(7);
        service.onLevelStart("L1", "L1", 0);
        service.onLevelFinish("L1", "L1", 10, 1000);
        service.onLevelFailed("L2", "L2", 0, 1000);
        service.onLevelGiveUp("L3", "L3", 0, 1000);
        CountDownLatch done = new CountDownLatch(1);
        // Waits up to 5 s for a task posted after the level calls. The assertions depend on the
        // level events having been handled by then.
        ZeusSDK.getInstance().post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));

        assertEquals(1, umeng("MobclickAgent.onEvent level_start {level=L1, player_level=7}"));
        assertEquals(1, umeng("MobclickAgent.onEvent level_finish {level=L1, player_level=7}"));
        assertEquals(1, umeng("MobclickAgent.onEvent level_failed {level=L2, player_level=7}"));
        assertEquals(1, umeng("MobclickAgent.onEvent level_failed {level=L3, player_level=7}"));
    }

    @Test
    public void destroySendsKillProcess() {
        started();
        // Platform destroy must reach MobclickAgent.onKillProcess exactly once.
        ZeusPlatform.Lifecycle.onDestroy();
        assertEquals(1, umeng("MobclickAgent.onKillProcess"));
    }

    @Test
    public void withoutParamsTheServiceStaysOff() throws Exception {
        // The getString call runs first so that sParams is populated before it is read by
        // reflection.
        ParamsUtils.getString("umeng");
        Field field = ParamsUtils.class.getDeclaredField("sParams");
        field.setAccessible(true);
        JSONObject settings = (JSONObject) field.get(null);
        // Copying through toString lets "umeng" be removed without touching the original, which is
        // restored afterwards.
        JSONObject withoutUmeng = new JSONObject(settings.toString());
        withoutUmeng.remove("umeng");
        field.set(null, withoutUmeng);
        try {
            AnalyticsServiceAdapter service = started();
            service.customEvent("dropped");
            ZeusPlatform.Lifecycle.onDestroy();

            // An empty prefix matches every line, so nothing at all was logged under the tag. The
            // service's own log explains why.
            assertEquals(0, umeng(""));
            assertTrue(ShadowLog.getLogsForTag(UmengAnalyticsService.class.getName()).stream()
                    .anyMatch(item -> item.msg.contains("params is null")));
        } finally {
            // Restores the static settings even when an assertion fails.
            field.set(null, settings);
        }
    }
}
