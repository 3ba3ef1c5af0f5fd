/*
 * The result of one load request: loaded, or an error code and message.
 */
package com.zeus.ads.api.plugin;

/**
 * 广告加载回调
 */
public interface OnAdLoadListener {
    void onAdLoaded();

    void onAdError(int code, String msg);
}
