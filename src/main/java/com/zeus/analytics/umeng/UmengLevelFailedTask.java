/*
 * Sends a failed level as the "level_failed" event with the player level.
 */
package com.zeus.analytics.umeng;

public class UmengLevelFailedTask extends UmengLevelTask {

    public UmengLevelFailedTask(UmengAnalyticsService service, String levelId) {
        super(service, levelId, "level_failed");
    }
}
