/*
 * Reward video plugin events: an error by code and message, and show, click, close, reward granted
 * or failed, and play start and finish by platform and placement id. Load results come through
 * OnAdLoadListener.
 */
package com.zeus.ads.api.rewardvideo;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IRewardVideoAdListener {
    void onAdError(int code, String msg);

    void onAdShow(AdPlatform adPlatform, String posId);

    void onAdClick(AdPlatform adPlatform, String posId);

    void onAdClose(AdPlatform adPlatform, String posId);

    void onAdReward(AdPlatform adPlatform, String posId);

    void onAdRewardFailed(AdPlatform adPlatform, String posId);

    void onVideoPlayStart(AdPlatform adPlatform, String posId);

    void onVideoPlayFinish(AdPlatform adPlatform, String posId);
}
