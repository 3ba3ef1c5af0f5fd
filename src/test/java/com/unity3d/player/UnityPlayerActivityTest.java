/*
 * Tests UnityPlayerActivity end to end. start fully sets up the activity, takes the AddtionManager
 * singleton that start-up initialised, points it at GameRoot and idles the main looper for ten
 * seconds so delayed start-up work runs. Tests then call bridge methods and idle again so posted
 * ad callbacks run. They check the answers, the Unity messages, log lines under the delegate's
 * tags, the banner views, and the events a listener on ActivityLifecycleManager records. start can
 * be called again inside a test to rebuild everything after shared state changes, as the video
 * load-error test does.
 */
package com.unity3d.player;

import static com.unity3d.player.AddtionManagerTest.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.utils.ParamsUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app as Unity meets it: UnityPlayerActivity starts the bridge on the YunbuPi delegate. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    private AddtionManager manager;

    @Before
    public void setUp() {
        start();
    }

    private void start() {
        // Banner loading is switched off before the activity is built, which is why the banner
        // test finds canShowBanner false until showBanner is called.
        AddtionYunBuPi.IsLoadBanner = false;
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        // Start-up initialises the singleton, so getInstance is read only after setup.
        manager = AddtionManager.getInstance();
        manager.setAddtionGameObjName("GameRoot");
        idle();
    }

    private static void idle() {
        // idleFor moves the looper clock ahead ten seconds and runs the delayed tasks due in that
        // span, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * A match is any message under the tag that contains msg as a substring.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startUpInitialisesYunbuPiAndPreloadsTheAds() {
        assertSame(activity, manager.getMainActive());
        assertEquals(PlatformType.YunbuPi, manager.getPlatformType());
        assertTrue(manager.isSamePlatformType(PlatformType.YunbuPi));
        assertFalse(manager.isSamePlatformType(PlatformType.Empty));
        assertEquals("1.0.0", manager.getVersion());
        // Start-up must have included write-external-storage among the permissions it requested.
        assertTrue(List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(logged("ReyunStub", "initWithKeyAndChannelId"));
        assertTrue(logged(AddtionYunBuPi.AddtionYunBuPiKey, "onCertificationSuccess: 18"));
        assertTrue(manager.canShowInterstitial("p"));
        assertTrue(manager.canShowVideo("reward"));
    }

    @Test
    public void rewardedVideoSucceedsAfterTheAd() {
        // Unlike on the Empty delegate, the success message arrives only after the looper is
        // idled.
        assertTrue(manager.showVideo("reward"));
        idle();
        assertEquals(List.of("UnitySendMessage GameRoot.videoCallBack(1/reward)"), unityMessages());
    }

    @Test
    public void rewardedVideoLoadErrorSendsError() throws Exception {
        // sParams is a private static of ParamsUtils, reached by reflection and put back in
        // finally so later tests see the original params.
        Field field = ParamsUtils.class.getDeclaredField("sParams");
        field.setAccessible(true);
        Object saved = field.get(null);
        try {
            // Called first so the field holds the loaded params before they are copied into a new
            // JSONObject.
            ParamsUtils.getString("ad_pos");
            JSONObject params = new JSONObject(field.get(null).toString());
            // An empty reward_video position leaves the rebuilt activity with no loadable video,
            // so canShowVideo answers false and showVideo ends with an Error (0) message.
            params.getJSONObject("ad_pos").put("reward_video", "");
            field.set(null, params);
            // start rebuilds the activity and the manager so that start-up reads the changed
            // params.
            start();
            assertFalse(manager.canShowVideo("k"));
            manager.showVideo("k");
            idle();
            List<String> messages = unityMessages();
            // Only the last message is compared, so any messages sent before it do not affect the
            // result.
            assertEquals("UnitySendMessage GameRoot.videoCallBack(0/k)", messages.get(messages.size() - 1));
        } finally {
            field.set(null, saved);
        }
    }

    @Test
    public void interstitialShowsAndCloses() {
        assertTrue(manager.showInterstitial("p"));
        idle();
        // Both the show and the close callbacks run within the one idle.
        assertTrue(logged(AddtionYunBuPi.AddtionYunBuPiBackKey, "ZeusInterstitialAd onAdShow()"));
        assertTrue(logged(AddtionYunBuPi.AddtionYunBuPiBackKey, "ZeusInterstitialAd onAdClose()"));
        assertTrue(manager.hideInterstitial("p"));
        assertTrue(manager.canShowInterstitial("p"));
    }

    @Test
    public void bannerAppearsAtTheBottomAndGoesOnHide() {
        // Banner loading was switched off in start, so no banner is ready until showBanner loads
        // one.
        assertFalse(manager.canShowBanner());
        assertTrue(manager.showBanner());
        idle();
        assertTrue(manager.canShowBanner());
        ViewGroup content = activity.findViewById(android.R.id.content);
        ATBannerView banner = null;
        // Looks through the content view's direct children for a container whose first child is
        // the ATBannerView.
        for (int i = 0; i < content.getChildCount() && banner == null; i++) {
            View child = content.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
                    && ((ViewGroup) child).getChildAt(0) instanceof ATBannerView) {
                banner = (ATBannerView) ((ViewGroup) child).getChildAt(0);
            }
        }
        assertNotNull(banner);
        ViewGroup container = (ViewGroup) banner.getParent();
        // Only the vertical gravity bits are compared, so any horizontal gravity passes.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(manager.hideBanner());
        // hideBanner both hides the container and removes the banner from it.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void unsupportedCallsAnswerFalse() {
        // On this delegate pay and the other calls answer false and send nothing to Unity, the
        // opposite of the Empty delegate.
        assertFalse(manager.pay("gem_pack"));
        assertFalse(manager.share("s") || manager.login("l") || manager.loginOut()
                || manager.sumitScore("level1", 30) || manager.book("k", "v") || manager.bookAdJuest("o")
                || manager.moreGame() || manager.updateGame() || manager.closeSDK());
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void exitFinishesTheActivity() {
        assertTrue(manager.exit());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyActivityCallbackReachesTheZeusLifecycle() {
        final List<String> events = new ArrayList<>();
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onStop() { events.add("stop"); }
            @Override public void onRestart() { events.add("restart"); }
            @Override public void onResume() { events.add("resume"); }
            @Override public void onPause() { events.add("pause"); }
            @Override public void onDestroy() { events.add("destroy"); }
            @Override public void onNewIntent(Intent intent) { events.add("intent " + intent.getAction()); }
            @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
                events.add("result " + requestCode);
            }
            @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                events.add("permissions " + requestCode);
            }
            @Override public void onConfigurationChanged(Configuration newConfig) { events.add("configuration"); }
        });
        // The controller forwards each step in turn, and restart is followed by start before
        // resume, as in the expected list.
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent("game.open"));
        shadowOf(activity).callOnActivityResult(7, 0, null);
        activity.onRequestPermissionsResult(8, new String[0], new int[0]);
        activity.onConfigurationChanged(new Configuration());
        // Back press and instance-state save and restore are not listener events, so they are
        // checked in the delegate's log below.
        activity.onBackPressed();
        controller.saveInstanceState(new Bundle());
        controller.restoreInstanceState(new Bundle());
        controller.destroy();
        // The list must match exactly, so a callback forwarded twice, missed or out of order fails
        // the test.
        assertEquals(List.of("pause", "stop", "restart", "start", "resume", "intent game.open",
                "result 7", "permissions 8", "configuration", "destroy"), events);
        for (String hook : new String[]{"onBackPressed()", "onSaveInstanceState()", "onRestoreInstanceState()"}) {
            assertTrue(hook, logged(AddtionYunBuPi.AddtionYunBuPiKey, hook));
        }
    }
}
