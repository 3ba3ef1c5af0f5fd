/*
 * Tests the chaos channel's pay, order query and login flows built on MagicSDK. Pay results reach
 * a shared listener that writes a one-line summary into result. Query results complete the query
 * future and note whether the callback ran on the main thread. An unpaid order stays in ZeusCache
 * under CHAOS_ORDER_INFO as JSON until a result clears it. Some tests replace MagicSDK with the
 * PaidMagicSDK shadow, whose answer each test sets through payAnswer; others count MagicSDK calls
 * from the "MagicStub" log tag.
 */
package com.zeus.chaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.magic.pay.api.MagicPayCallback;
import com.magic.pay.api.MagicQueryOrderCallback;
import com.magic.pay.api.MagicSDK;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.ChannelPayAnalytics;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.impl.ifc.OnChannelLoginListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChaosSDKTest {

    /**
     * ChaosSDK is a singleton, so login and order state can carry from one test to the next.
     */
    private final ChaosSDK chaos = ChaosSDK.getInstance();
    /**
     * Every pay callback appends here. Tests expect exactly one callback, so a second would show
     * up as run-together text.
     */
    private final StringBuilder result = new StringBuilder();
    /**
     * Only the first complete() counts; later calls leave the value unchanged.
     */
    private final CompletableFuture<String> query = new CompletableFuture<String>();

    private final OnChannelPayListener payListener = new OnChannelPayListener() {
        @Override
        public void onPaySuccess(ChannelPayResult r) {
            result.append("success " + r.getOrderId() + " " + r.getZeusOrderId() + " " + r.getProductId()
                    + " " + r.getProductName() + " " + r.getDeveloperPayload());
        }

        @Override
        public void onPayCancel() {
            result.append("cancel");
        }

        @Override
        public void onPayFailed(int code, String msg) {
            result.append("failed " + code + " " + msg);
        }
    };

    private final OnQueryPayOrderListener queryListener = new OnQueryPayOrderListener() {
        @Override
        public void onQuerySuccess(List<PayOrderInfo> infos) {
            PayOrderInfo i = infos.get(0);
            // Builds the summary: list size, ids, product, payload, then "main" or "other"
            // depending on whether the current looper is the main looper.
            query.complete(infos.size() + " " + i.getOrderId() + " " + i.getZeusOrderId() + " " + i.getProductId()
                    + " " + i.getProductName() + " " + i.getDeveloperPayload()
                    + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " other"));
        }

        @Override
        public void onQueryFailed(int code, String msg) {
            query.complete(code + " " + msg);
        }
    };

    @Before
    public void setUp() {
        // initReadsWxAppId relies on this platform init having run first.
        ZeusPlatform.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The billing service as it answers a paying user; test code alone, never the app, uses it. */
    @Implements(MagicSDK.class)
    public static class PaidMagicSDK {
        /**
         * Set at the start of each test that uses the shadow. Any value other than "paid" or
         * "cancelled" makes pay answer onFailed with code 1 and "pending".
         */
        static String payAnswer;

        @Implementation
        protected static void pay(Activity activity, com.magic.pay.api.model.PayInfo payInfo, MagicPayCallback callback) {
            if ("paid".equals(payAnswer)) {
                callback.onSuccess(payInfo);
            } else if ("cancelled".equals(payAnswer)) {
                callback.onCancel(payInfo);
            } else {
                callback.onFailed(payInfo, 1, "pending");
            }
        }

        @Implementation
        protected static void queryOrderResult(com.magic.pay.api.model.PayInfo payInfo, MagicQueryOrderCallback callback) {
            // Always reports the order as successful, passing back the same PayInfo.
            callback.onSuccess(payInfo);
        }
    }

    /**
     * Pays for a fixed order: game id game1, zeus id zeus1, price 600 and payload "load".
     */
    private void pay() {
        PayParams params = new PayParams();
        params.setOrderId("game1");
        params.setProductId("gem");
        params.setProductName("Gem");
        params.setProductDesc("a gem");
        params.setPrice(600);
        params.setDeveloperPayload("load");
        PayInfo payInfo = new PayInfo();
        payInfo.setZeusOrderId("zeus1");
        payInfo.setPayParams(params);
        chaos.pay(payInfo, payListener);
    }

    private static String saved() {
        return ZeusCache.getInstance().getString("CHAOS_ORDER_INFO");
    }

    private static boolean analytics(String event) {
        return ShadowLog.getLogsForTag(ChannelPayAnalytics.class.getName()).stream()
                .anyMatch(item -> item.msg.contains(event));
    }

    /**
     * Returns the count followed by the call, so a failed assertEquals shows both.
     */
    private static String magic(String call) {
        return ShadowLog.getLogsForTag("MagicStub").stream().filter(item -> item.msg.startsWith(call))
                .count() + " " + call;
    }

    @Test
    public void initReadsWxAppId() throws Exception {
        Field field = ChaosSDK.class.getDeclaredField("mWXAppId");
        field.setAccessible(true);
        assertEquals("wx_demo_app_id", field.get(chaos));
    }

    @Test
    public void unpaidPayFailsAndKeepsTheOrder() {
        pay();
        // An unpaid order fails with 12003 and a JSON body, logs channel_pay_failed and keeps the
        // order saved.
        assertEquals("failed 12003 {\"code\":2001,\"msg\":\"order not paid\"}", result.toString());
        assertTrue(analytics("channel_pay_failed"));
        com.magic.pay.api.model.PayInfo order = JSON.parseObject(saved(), com.magic.pay.api.model.PayInfo.class);
        // The saved order maps orderId to the zeus id and devOrderId to the game id. extra holds
        // the payload, and price stays 600; the app key, channel and notify URL come from
        // settings.
        assertEquals("zeus_demo_app_key chaos zeus1 game1 gem Gem a gem 600 load https://pay.example.invalid/zeus/notify",
                order.appKey + " " + order.channel + " " + order.orderId + " " + order.devOrderId + " " + order.productId
                        + " " + order.productName + " " + order.productDesc + " " + order.price + " " + order.extra
                        + " " + order.notifyUrl);
    }

    @Test
    public void testEnvironmentPaysTen() throws Exception {
        Field field = ParamsUtils.class.getDeclaredField("sParams");
        field.setAccessible(true);
        JSONObject settings = (JSONObject) field.get(null);
        // test_env "true" is set on a copy of the settings; the original is restored in finally.
        field.set(null, new JSONObject(settings.toString()).put("test_env", "true"));
        try {
            pay();
        } finally {
            field.set(null, settings);
        }
        // With test_env set, the saved price is 10 instead of 600.
        assertEquals(10, JSON.parseObject(saved(), com.magic.pay.api.model.PayInfo.class).price);
    }

    @Test
    @Config(shadows = PaidMagicSDK.class)
    public void paidPaySucceedsAndClearsTheOrder() {
        PaidMagicSDK.payAnswer = "paid";
        pay();
        assertEquals("success game1 zeus1 gem Gem load", result.toString());
        assertTrue(analytics("channel_pay_success"));
        // A paid result clears the saved order.
        assertNull(saved());
    }

    @Test
    @Config(shadows = PaidMagicSDK.class)
    public void cancelledPayCancelsAndClearsTheOrder() {
        PaidMagicSDK.payAnswer = "cancelled";
        pay();
        assertEquals("cancel", result.toString());
        assertTrue(analytics("channel_pay_cancel"));
        assertNull(saved());
    }

    @Test
    public void loginKeepsTheListener() throws Exception {
        OnChannelLoginListener listener = new OnChannelLoginListener() {
        };
        chaos.login(listener);
        chaos.login(null);
        Field field = ChaosSDK.class.getDeclaredField("mLoginListener");
        field.setAccessible(true);
        assertSame(listener, field.get(chaos));
    }

    @Test
    public void queryWithoutSavedOrderFails() throws Exception {
        // With no saved order the query fails at once with 12001. getNow reads the result without
        // waiting.
        chaos.queryPayOrderInfo(queryListener);
        assertEquals("12001 order list is null", query.getNow(null));
    }

    @Test
    public void unpaidQueryRetriesOnceAfter5sThenFails() throws Exception {
        pay();
        long start = System.currentTimeMillis();
        chaos.queryPayOrderInfo(queryListener);
        assertNull(saved());
        assertEquals("12001 order not paid", query.get(8, TimeUnit.SECONDS));
        // Wall-clock check that the retry waited at least 5000 ms.
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertEquals("2 MagicSDK.queryOrderResult", magic("MagicSDK.queryOrderResult"));
    }

    @Test
    @Config(shadows = PaidMagicSDK.class)
    public void paidQueryGivesTheOrderOnTheMainThread() throws Exception {
        // "pending" makes pay fail, so the order stays saved. The shadow's query then reports it
        // paid.
        PaidMagicSDK.payAnswer = "pending";
        pay();
        chaos.queryPayOrderInfo(queryListener);
        // The answer arrives off the test thread and is delivered through the main looper. The
        // loop idles that looper for up to 300 × 10 ms = 3 s.
        for (int i = 0; i < 300 && !query.isDone(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The "main" suffix shows the callback ran on the main thread.
        assertEquals("1 game1 zeus1 gem Gem load main", query.getNow(null));
    }
}
