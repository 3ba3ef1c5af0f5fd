/*
 * Immutable pair of ad platform and placement id handed to game listeners; the wrappers build a
 * new one for each event.
 */
package com.zeus.ads.api.entity;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 回调给游戏的广告信息
 */
public class AdsInfo {
    private final AdPlatform mAdPlatform;
    private final String mPosId;

    public AdsInfo(AdPlatform adPlatform, String posId) {
        mAdPlatform = adPlatform;
        mPosId = posId;
    }

    public AdPlatform getAdPlatform() {
        return mAdPlatform;
    }

    public String getPosId() {
        return mPosId;
    }
}
