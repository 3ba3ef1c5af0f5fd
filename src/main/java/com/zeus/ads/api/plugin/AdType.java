/*
 * Ad kinds, stored by constant name in the analytics event fields.
 */
package com.zeus.ads.api.plugin;

/**
 * 广告类型
 */
public enum AdType {
    BANNER,
    INTERSTITIAL,
    VIDEO,
    NATIVE,
    NATIVE_INTERSTITIAL,
    FULLSCREEN_VIDEO,
    SPLASH
}
