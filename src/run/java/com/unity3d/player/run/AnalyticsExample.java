package com.unity3d.player.run;

import android.app.Activity;

import com.zeus.analytics.impl.ifc.AnalyticsServiceAdapter;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * `analytics <event> <levelId> <playerLevel>`: sends the event once before consent (dropped), records
 * consent, then sends the event in each form, the player level and the level's start, finish and fail,
 * and the Umeng stand-in logs every call it got.
 */
public class AnalyticsExample {
    public static void run(Activity activity, String[] args) {
        String event = args[0];
        String levelId = args[1];
        int playerLevel = Integer.parseInt(args[2]);
        AnalyticsServiceAdapter service = ZeusPlatform.getInstance().getAnalyticsService();

        service.customEvent(event + "_before_consent");
        System.out.println("sent before consent: " + event + "_before_consent");
        ZeusSDK.getInstance().agreePrivacyPolicy();
        System.out.println("consent recorded: " + ZeusSDK.getInstance().isAgreePrivacyPolicy());

        Map<String, String> params = new HashMap<String, String>();
        params.put("level", levelId);
        Map<String, Object> objects = new HashMap<String, Object>();
        objects.put("player_level", playerLevel);
        service.customEvent(event);
        service.customEvent(event, params);
        service.customEventObject(event, objects);
        service.customEventValue(event, params, playerLevel);
        service.onUserLv(playerLevel);
        service.onLevelStart(levelId, levelId, 0);
        service.onLevelFinish(levelId, levelId, 100, 60000L);
        service.onLevelFailed(levelId, levelId, 0, 30000L);
        AppMain.settle(500);
    }
}
