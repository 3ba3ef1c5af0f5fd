/*
 * Ad platforms reported with events; TOPON_AD is the only one.
 */
package com.zeus.ads.api.plugin;

/**
 * 广告平台
 */
public enum AdPlatform {
    TOPON_AD
}
