/*
 * Sends a started level as the "level_start" event with the player level.
 */
package com.zeus.analytics.umeng;

public class UmengLevelStartTask extends UmengLevelTask {

    public UmengLevelStartTask(UmengAnalyticsService service, String levelId) {
        super(service, levelId, "level_start");
    }
}
