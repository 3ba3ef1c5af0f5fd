/*
 * Interstitial plugin events, including reward granted or failed for rewarded showings. There is
 * no load event, since load results arrive through OnAdLoadListener.
 */
package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IInterstitialAdListener {
    void onAdError(int code, String msg);

    void onAdShow(AdPlatform adPlatform, String posId);

    void onAdClick(AdPlatform adPlatform, String posId);

    void onAdClose(AdPlatform adPlatform, String posId);

    void onAdReward(AdPlatform adPlatform, String posId);

    void onAdRewardFailed(AdPlatform adPlatform, String posId);
}
