/*
 * Splash plugin contract: a listener, show by scene and destroy, with no separate load step.
 */
package com.zeus.ads.api.splash;

/**
 * 开屏广告插件接口
 */
public interface ISplashAd {
    void setAdListener(ISplashAdListener listener);

    void show(String scene);

    void destroy();
}
