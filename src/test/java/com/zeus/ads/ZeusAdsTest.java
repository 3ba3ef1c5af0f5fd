/*
 * Runs the ad facades and the TopOn-backed ad classes inside a real UnityPlayerActivity under
 * Robolectric, and checks views, callbacks and analytics logs. Each test records listener
 * callbacks through a dynamic proxy into the shared calls list, then compares the whole list, in
 * order. Network answers and delayed callbacks wait on the paused main looper, so tests advance it
 * with idle() or idleFor() between steps. An assertion placed before an idle sees only callbacks
 * made synchronously. Some tests set private fields by reflection or turn on Robolectric shadows
 * to force a case.
 */
package com.zeus.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;
import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IZeusBannerAdListener;
import com.zeus.ads.api.banner.ZeusBannerAd;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.interstitial.IZeusInterstitialAdListener;
import com.zeus.ads.api.interstitial.ZeusInterstitialAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAdListener;
import com.zeus.ads.api.rewardvideo.ZeusRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.topon.ToponBannerAd;
import com.zeus.ads.topon.ToponFullscreenVideoAd;
import com.zeus.ads.topon.ToponInterstitialAd;
import com.zeus.ads.topon.ToponNativeAd;
import com.zeus.ads.topon.ToponNativeInterstitialAd;
import com.zeus.ads.topon.ToponRewardVideoAd;
import com.zeus.ads.topon.ToponSplashAd;
import com.zeus.core.impl.ActivityLifecycleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * JUnit makes a new instance for each test, so calls and activity start fresh every time.
 */
@RunWith(RobolectricTestRunner.class)
public class ZeusAdsTest {

    /**
     * Every rec() proxy appends here in invocation order. Tests compare the full list with asList,
     * so one extra or missing callback fails the test.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume. The idle that follows runs
        // anything posted during startup, so each test begins with an empty queue.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle();
    }

    /** A listener recording "callback [code or posId]". */
    @SuppressWarnings("unchecked")
    private <T> T rec(Class<T> type) {
        // Any method call on the proxy appends one entry. The proxy returns null, so it fits only
        // listeners whose methods return void or a reference type; a primitive return type would
        // throw NullPointerException when unboxed.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Picks the argument to log: no arguments gives "", an Integer first argument (an
            // error code) wins, and otherwise the last argument is used. For example,
            // onAdError(2001, msg) logs 2001, and onAdShow(info) logs the AdsInfo.
            Object arg = a == null ? "" : a[0] instanceof Integer ? a[0] : a[a.length - 1];
            // An AdsInfo is reduced to its position id. trim() drops the trailing space left by
            // no-argument callbacks, so onAdLoaded() logs "onAdLoaded".
            calls.add((m.getName() + " " + (arg instanceof AdsInfo ? ((AdsInfo) arg).getPosId() : arg)).trim());
            return null;
        });
    }

    /**
     * Runs every main-looper task due at the current fake time without moving the clock, so
     * delayed posts stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper clock forward by millis and runs the tasks that fall due. This is how
     * tests reach delayed callbacks such as the 500 ms reward.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Throws NullPointerException if the id is absent, and ClassCastException if the view is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The key "banner" resolves to position b_demo_banner. Hiding twice must leave only one
     * onAdClose in calls.
     */
    @Test
    public void bannerFacadeShowsAtBottomAndHides() {
        ZeusBannerAd banner = new ZeusBannerAd(activity, "banner", BannerGravity.BOTTOM);
        banner.setAdListener(rec(IZeusBannerAdListener.class));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The container is read as the last child of the content view before show(), which relies
        // on the facade adding it during construction.
        ViewGroup box = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        banner.show();
        idle();
        // BannerGravity.BOTTOM must become bottom gravity combined with horizontal centring.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) box.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, box.getVisibility());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, box.getChildAt(0).getLayoutParams().width);
        // Banner height is the width divided by 6.4, truncated. In portrait the width is the full
        // screen, so a 320 px screen gives a 50 px banner.
        assertEquals((int) (width / 6.4F), box.getChildAt(0).getLayoutParams().height);
        banner.hide();
        banner.hide();
        assertEquals(View.GONE, box.getVisibility());
        // hide() removes the banner view as well as hiding the container.
        assertEquals(0, box.getChildCount());
        assertEquals(asList("onAdLoaded", "onAdShow b_demo_banner", "onAdClose b_demo_banner"), calls);
        // The show_ad analytics line must carry the scene, ad type, platform, position id and both
        // ad-source fields.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("show_ad {scene=banner, ad_type=BANNER, "
                + "ad_plat=TOPON_AD, ad_pos_id=b_demo_banner, ad_source_plat=Toutiao, ad_source_pos_id=945000001")));
    }

    /**
     * In landscape the banner takes half the screen width. An 800 px screen gives width 400 and
     * height 62, since 400 / 6.4 = 62.5 is truncated.
     */
    @Test
    @Config(qualifiers = "land")
    public void bannerIsHalfTheWidthInALandscapeGame() {
        FrameLayout box = new FrameLayout(activity);
        // Builds the ad directly on a caller's container with placement "b", bypassing the facade.
        new ToponBannerAd(activity, "b", box).show("s");
        idle();
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(width, box.getChildAt(0).getLayoutParams().width);
        assertEquals((int) (width / 6.4F), box.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void interstitialFacadeLoadsThenShows() {
        // loadAndShow with nothing loaded must load first and then show. Load, show and close all
        // arrive within one idle, with no user action.
        ZeusInterstitialAd ad = new ZeusInterstitialAd(activity, "interstitial");
        ad.setAdListener(rec(IZeusInterstitialAdListener.class));
        ad.loadAndShow();
        idle();
        assertEquals(asList("onAdLoaded", "onAdShow b_demo_interstitial", "onAdClose b_demo_interstitial"), calls);
    }

    @Test
    public void rewardVideoFacadeShowsReadyAdRewardsAfterCloseAndPreloads() {
        ZeusRewardVideoAd video = new ZeusRewardVideoAd(activity, "reward_video");
        video.setAdListener(rec(IZeusRewardVideoAdListener.class));
        video.load();
        idle();
        video.loadAndShow();
        idle();
        // After the first idle the ad has closed but the reward has not yet fired, so the reward
        // is delayed.
        assertFalse(calls.contains("onAdReward b_demo_reward_video"));
        // 500 ms moves the clock past the reward delay. The reward then lands after onAdClose, as
        // the expected order shows.
        idleFor(500);
        String p = "b_demo_reward_video";
        assertEquals(asList("onAdLoaded", "onAdShow " + p, "onVideoPlayStart " + p, "onVideoPlayFinish " + p,
                "onAdClose " + p, "onAdReward " + p), calls);
        // After close, another load starts and completes on the same idle, so the video is ready
        // again.
        assertTrue(video.isReady());
    }

    /**
     * "no_such_key" maps to no placement, so loadAndShow produces a single onAdError 2001 and
     * nothing else.
     */
    @Test
    public void keyWithoutPlacementGivesLoadError() {
        ZeusRewardVideoAd video = new ZeusRewardVideoAd(activity, "no_such_key");
        video.setAdListener(rec(IZeusRewardVideoAdListener.class));
        video.loadAndShow();
        idle();
        assertEquals(asList("onAdError 2001"), calls);
    }

    @Test
    public void fullscreenVideoPlaysThroughAndPreloads() {
        ToponFullscreenVideoAd ad = new ToponFullscreenVideoAd(activity, "f");
        ad.setAdListener(rec(IFullScreenVideoAdListener.class));
        ad.load(rec(OnAdLoadListener.class));
        idle();
        ad.show("s");
        idle();
        assertEquals(asList("onAdLoaded", "onAdShow f", "onVideoPlayStart f", "onVideoPlayFinish f", "onAdClose f"), calls);
        // After close the ad loads again, so it reports ready without another explicit load().
        assertTrue(ad.isReady());
    }

    @Test
    public void secondLoadWhileLoadingIsRefusedAndReadyAdAnswersAtOnce() {
        ToponInterstitialAd ad = new ToponInterstitialAd(activity, "i");
        ad.load(rec(OnAdLoadListener.class));
        ad.load(rec(OnAdLoadListener.class));
        assertEquals(asList("onAdError -1"), calls);
        idle();
        // The ad is ready after the idle, so this third load answers onAdLoaded at once, without
        // another idle.
        ad.load(rec(OnAdLoadListener.class));
        assertEquals(asList("onAdError -1", "onAdLoaded", "onAdLoaded"), calls);
    }

    @Test
    public void loadTimeoutAfter8sFreesTheNextLoad() throws Exception {
        ToponInterstitialAd ad = new ToponInterstitialAd(activity, "i");
        // A request the network never answers: its answer goes to a listener of its own.
        ATInterstitial unanswered = new ATInterstitial(activity, "");
        unanswered.setAdListener((ATInterstitialListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ATInterstitialListener.class}, (p, m, a) -> null));
        // Swaps the private request by reflection so that load() goes to a request that never
        // answers. Renaming mInterstitialAd breaks this test.
        Field field = ToponInterstitialAd.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        field.set(ad, unanswered);
        // Starts the pending load with no listener.
        ad.load(null);
        // At 7999 ms the first load still counts as in progress, so the load below is refused with
        // -1.
        idleFor(7999);
        ad.load(rec(OnAdLoadListener.class));
        // The 8000th millisecond fires the load timeout, which frees the ad for a new load.
        idleFor(1);
        // This load is accepted and never answered, so it logs nothing. calls keeps just the
        // single -1.
        ad.load(rec(OnAdLoadListener.class));
        assertEquals(asList("onAdError -1"), calls);
    }

    @Test
    public void showBeforeLoadErrors() {
        // show() with nothing loaded fails synchronously with -1, before any idle.
        ToponRewardVideoAd ad = new ToponRewardVideoAd(activity, "r");
        ad.setAdListener(rec(IRewardVideoAdListener.class));
        ad.show("s");
        assertEquals(asList("onAdError -1"), calls);
    }

    @Test
    public void rewardInterstitialWithoutClickFailsRewardAfterClose() {
        ToponInterstitialAd ad = new ToponInterstitialAd(activity, "i");
        ad.setAdListener(rec(IInterstitialAdListener.class));
        ad.load(null);
        idle();
        ad.show("s", true);
        idle();
        assertEquals(asList("onAdShow i", "onAdClose i"), calls);
        idleFor(500);
        assertEquals(asList("onAdShow i", "onAdClose i", "onAdRewardFailed i"), calls);
    }

    /**
     * Loads with no listener, idles so the ad fills, shows into a fresh box and idles again.
     * Callers read callbacks and views from the returned box.
     */
    private FrameLayout showNative(ToponNativeAd ad) {
        FrameLayout box = new FrameLayout(activity);
        ad.setAdListener(rec(INativeAdListener.class));
        ad.load(null);
        idle();
        ad.show(activity, box, "s");
        idle();
        return box;
    }

    @Test
    public void nativeAdReportsImpressionClickAndCloseButton() {
        ToponNativeAd ad = new ToponNativeAd(activity, "n", 0, 0);
        FrameLayout box = showNative(ad);
        View close = box.findViewById(R.id.zeus_ads_topon_native_ad_close);
        // The close button must sit in the box's last (topmost) child, so it draws above the ad.
        assertSame(box.getChildAt(box.getChildCount() - 1), close.getParent());
        // A click on the bottom area counts as an ad click.
        box.findViewById(R.id.zeus_ads_topon_native_bottom).performClick();
        close.performClick();
        assertEquals(asList("onAdShow n", "onAdClick n", "onAdClose n"), calls);
        // Closing hides the box and empties it.
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(0, box.getChildCount());
        idle();
        // Closing starts a reload, which completes on idle.
        assertTrue(ad.isReady());
    }

    @Test
    public void nativeAdAddsOneLifecycleListenerHoweverOftenItLoads() {
        // The baseline is read first, so the check counts only what this ad adds. Two loads
        // (initial, and after close) must add exactly one listener.
        int listeners = ActivityLifecycleManager.getInstance().getListeners().size();
        ToponNativeAd ad = new ToponNativeAd(activity, "n", 0, 0);
        FrameLayout box = showNative(ad);
        box.findViewById(R.id.zeus_ads_topon_native_ad_close).performClick();
        idle();
        ad.show(activity, box, "s");
        idle();
        assertEquals(asList("onAdShow n", "onAdClose n", "onAdShow n"), calls);
        assertEquals(listeners + 1, ActivityLifecycleManager.getInstance().getListeners().size());
    }

    /** A network ad that comes without a main image. */
    @Implements(CustomNativeAd.class)
    public static class NoMainImageAd {
        @Implementation
        protected String getMainImageUrl() {
            return "";
        }
    }

    /**
     * Without a main image, neither native kind shows anything: no child views and no dialog. The
     * later loads each answer -1 synchronously.
     */
    @Test
    @Config(shadows = NoMainImageAd.class)
    public void nativeAdsWithoutMainImageAreDroppedOnShow() {
        ToponNativeAd nativeAd = new ToponNativeAd(activity, "n", 0, 0);
        FrameLayout box = showNative(nativeAd);
        assertEquals(0, box.getChildCount());
        ToponNativeInterstitialAd interstitial = new ToponNativeInterstitialAd(activity, "ni");
        interstitial.setAdListener(rec(IInterstitialAdListener.class));
        // assertNull holds only if no dialog was shown at all during this test.
        assertNull(showNativeInterstitial(interstitial));
        nativeAd.load(rec(OnAdLoadListener.class));
        interstitial.load(rec(OnAdLoadListener.class));
        assertEquals(asList("onAdError -1", "onAdError -1"), calls);
    }

    @Test
    public void nativeNetworkCloseHidesTheAd() {
        FrameLayout box = showNative(new ToponNativeAd(activity, "n", 0, 0));
        ArrayList<View> found = new ArrayList<>();
        // Finds the network's own close control by its content description "ad close". get(0)
        // below throws if there is none.
        box.findViewsWithText(found, "ad close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertEquals(asList("onAdShow n", "onAdClose n"), calls);
        assertEquals(View.GONE, box.getVisibility());
    }

    /**
     * Loads with no listener, shows with reward requested, and returns the newest dialog, or null
     * if none was shown.
     */
    private Dialog showNativeInterstitial(ToponNativeInterstitialAd ad) {
        ad.load(null);
        idle();
        ad.show("s", true);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void nativeInterstitialShowsInDialogUntilClosed() {
        ToponNativeInterstitialAd ad = new ToponNativeInterstitialAd(activity, "ni");
        ad.setAdListener(rec(IInterstitialAdListener.class));
        Dialog dialog = showNativeInterstitial(ad);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.zeus_ads_topon_native_interstitial_ad_install_btn).performClick();
        dialog.findViewById(R.id.zeus_ads_topon_native_ad_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(asList("onAdShow ni", "onAdClick ni"), calls);
    }

    @Test
    public void nativeInterstitialRewardsAClickAndFailsWithoutOne() {
        ToponNativeInterstitialAd ad = new ToponNativeInterstitialAd(activity, "ni");
        ad.setAdListener(rec(IInterstitialAdListener.class));
        Dialog dialog = showNativeInterstitial(ad);
        dialog.findViewById(R.id.zeus_ads_topon_native_interstitial_ad_install_btn).performClick();
        dialog.findViewById(R.id.zeus_ads_topon_native_ad_close).performClick();
        // 800 ms covers the reward delay before the same ad loads and shows again.
        idleFor(800);
        showNativeInterstitial(ad).findViewById(R.id.zeus_ads_topon_native_ad_close).performClick();
        idleFor(800);
        assertEquals(asList("onAdShow ni", "onAdClick ni", "onAdReward ni", "onAdShow ni", "onAdRewardFailed ni"), calls);
    }

    @Test
    public void splashCutsTitleAndDescAndReportsCloseOnDismiss() {
        FrameLayout box = new FrameLayout(activity);
        // The title is 9 characters and the description 14, both longer than the limits checked
        // below.
        ToponSplashAd splash = new ToponSplashAd(activity, box, "sp", "123456789", "12345678901234");
        splash.setAdListener(rec(ISplashAdListener.class));
        splash.show("s");
        idle();
        // The title is cut to its first 8 characters and the description to its first 13.
        assertEquals("12345678", text(box, R.id.zeus_ads_topon_splash_title));
        assertEquals("1234567890123", text(box, R.id.zeus_ads_topon_splash_desc));
        assertEquals(asList("onAdLoaded", "onAdShow sp"), calls);
        // After 3000 ms the splash dismisses itself and reports onAdClose.
        idleFor(3000);
        assertEquals(asList("onAdLoaded", "onAdShow sp", "onAdClose sp"), calls);
    }

    @Test
    public void splashJsonIdOfUnknownNetworkFallsBackToPlainRequest() {
        ToponSplashAd splash = new ToponSplashAd(activity, new FrameLayout(activity),
                "{\"topon_splashId\":\"sp\",\"topon_networkId\":99,\"topon_adSourceId\":\"a\",\"network_params\":{}}", "", "");
        splash.setAdListener(rec(ISplashAdListener.class));
        splash.show("s");
        idle();
        assertEquals(asList("onAdLoaded", "onAdShow sp"), calls);
    }
}
