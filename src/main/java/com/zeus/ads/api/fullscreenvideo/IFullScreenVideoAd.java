/*
 * Full-screen video plugin contract: a listener, a readiness check, a load with its own callback,
 * show by scene, and destroy.
 */
package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * 全屏视频广告插件接口
 */
public interface IFullScreenVideoAd {
    void setAdListener(IFullScreenVideoAdListener listener);

    boolean isReady();

    void load(OnAdLoadListener listener);

    void show(String scene);

    void destroy();
}
