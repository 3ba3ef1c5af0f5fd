/*
 * Interstitial plugin contract; show takes a scene name and whether the showing is rewarded.
 */
package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * 插屏广告插件接口
 */
public interface IInterstitialAd {
    void setAdListener(IInterstitialAdListener listener);

    boolean isReady();

    void load(OnAdLoadListener listener);

    void show(String scene, boolean isReward);

    void destroy();
}
