package com.zeus.analytics.umeng;

import com.zeus.core.impl.cache.ZeusCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports one level event through the service's customEvent, with the level id and the player
 * level that onUserLv stored under "um_player_level" (0 when none was stored).
 */
abstract class UmengLevelTask implements Runnable {

    private final UmengAnalyticsService service;
    private final String levelId;
    private final String event;

    UmengLevelTask(UmengAnalyticsService service, String levelId, String event) {
        this.service = service;
        this.levelId = levelId;
        this.event = event;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", levelId);
        params.put("player_level", String.valueOf(ZeusCache.getInstance().getInt("um_player_level", 0)));
        service.customEvent(event, params);
    }
}
