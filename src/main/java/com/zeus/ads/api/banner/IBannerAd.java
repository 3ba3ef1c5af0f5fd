/*
 * Banner plugin contract: set a listener, show under a scene name, hide and destroy.
 */
package com.zeus.ads.api.banner;

/**
 * banner广告插件接口
 */
public interface IBannerAd {
    void setAdListener(IBannerAdListener listener);

    void show(String scene);

    void hide();

    void destroy();
}
