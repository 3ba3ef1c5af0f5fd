/*
 * Sends a finished level as the "level_finish" event with the player level.
 */
package com.zeus.analytics.umeng;

public class UmengLevelFinishTask extends UmengLevelTask {

    public UmengLevelFinishTask(UmengAnalyticsService service, String levelId) {
        super(service, levelId, "level_finish");
    }
}
