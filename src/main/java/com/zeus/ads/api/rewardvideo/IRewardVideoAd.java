/*
 * Reward video plugin contract: a listener, a readiness check, a load with its own callback, show
 * by scene, and destroy.
 */
package com.zeus.ads.api.rewardvideo;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * 激励视频广告插件接口
 */
public interface IRewardVideoAd {
    void setAdListener(IRewardVideoAdListener listener);

    boolean isReady();

    void load(OnAdLoadListener listener);

    void show(String scene);

    void destroy();
}
