/*
 * Tests AddtionManager initialised with the No, Empty and QXPLAY platform types. It checks the
 * answers the bridge calls return and the messages sent toward Unity. Those messages are read back
 * as "UnitySendMessage object.method(args)" log lines under the UnityPlayer tag. Each manager is
 * built fresh on an activity that is never started and is pointed at game object GameRoot;
 * unityMessages is also used by UnityPlayerActivityTest.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The bridge on the Empty delegate, and the message rules both delegates share. */
@RunWith(RobolectricTestRunner.class)
public class AddtionManagerTest {

    private AddtionManager manager;

    /**
     * Returns the text of every UnityPlayer-tagged log entry in the order it was logged.
     */
    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The same Activity is passed as both init arguments; buildActivity(...).get() only constructs
     * it and runs no lifecycle step.
     */
    private AddtionManager init(PlatformType type) {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AddtionManager addtionManager = new AddtionManager();
        addtionManager.init(activity, activity, type);
        addtionManager.setAddtionGameObjName("GameRoot");
        return addtionManager;
    }

    @Before
    public void setUp() {
        manager = init(PlatformType.Empty);
    }

    @Test
    public void noEmptyAndQxplayGetTheEmptyDelegateAndKeepTheirType() {
        // Each of the three types must report back the type it was given, an empty version and
        // true from every bridge call.
        for (PlatformType type : new PlatformType[]{PlatformType.No, PlatformType.Empty, PlatformType.QXPLAY}) {
            AddtionManager addtionManager = init(type);
            assertEquals(type, addtionManager.getPlatformType());
            assertTrue(addtionManager.isSamePlatformType(type));
            assertEquals("", addtionManager.getVersion());
            assertTrue(addtionManager.canShowBanner() && addtionManager.showBanner() && addtionManager.hideBanner());
            assertTrue(addtionManager.canShowInterstitial("p") && addtionManager.showInterstitial("p")
                    && addtionManager.hideInterstitial("p"));
            assertTrue(addtionManager.share("s") && addtionManager.login("l") && addtionManager.loginOut()
                    && addtionManager.sumitScore("level1", 30) && addtionManager.book("k", "v")
                    && addtionManager.bookAdJuest("o") && addtionManager.moreGame() && addtionManager.updateGame()
                    && addtionManager.closeSDK() && addtionManager.exit());
        }
    }

    @Test
    public void emptyVideoSucceedsBeforeShowVideoReturns() {
        assertTrue(manager.canShowVideo("reward"));
        assertTrue(manager.showVideo("reward"));
        // The message is already logged when showVideo returns, with no looper idle in between; 1
        // is Succeed's ordinal, as the last test shows for Error 0 and Cancel 2.
        assertEquals(List.of("UnitySendMessage GameRoot.videoCallBack(1/reward)"), unityMessages());
    }

    @Test
    public void emptyPaySucceedsBeforePayReturns() {
        assertTrue(manager.pay("gem_pack"));
        // pay sends the result's name, Succeed, rather than its ordinal, followed by the product
        // id.
        assertEquals(List.of("UnitySendMessage GameRoot.payCallBack(Succeed/gem_pack)"), unityMessages());
    }

    @Test
    public void videoAndShareSendTheResultOrdinalToTheLatestObject() {
        manager.videoCallBack(SDKResult.Error, "a");
        manager.videoCallBack(SDKResult.Cancel, "b");
        // Renaming the object changes only the messages sent after it, so the share message goes
        // to Other.
        manager.setAddtionGameObjName("Other");
        manager.shareCallBack(SDKResult.Succeed, "c");
        assertEquals(List.of("UnitySendMessage GameRoot.videoCallBack(0/a)",
                "UnitySendMessage GameRoot.videoCallBack(2/b)",
                "UnitySendMessage Other.shareCallBack(1/c)"), unityMessages());
    }
}
