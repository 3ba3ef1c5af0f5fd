/*
 * Wraps a ToponInterstitialAd for a game-side key, which ZeusAds.getPosId resolves to a placement
 * id. Plugin events are relayed to the game listener as AdsInfo, and load results come from the
 * OnAdLoadListener each load passes in. loadAndShow shows at once when an ad is ready and
 * otherwise loads first. Every showing uses the key as the scene and is not rewarded.
 */
package com.zeus.ads.api.interstitial;

import android.app.Activity;

import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.topon.ToponInterstitialAd;
import com.zeus.log.api.LogUtils;

/**
 * 插屏广告: the TopOn interstitial of the placement the settings give the key, shown without reward.
 */
public class ZeusInterstitialAd {
    private static final String TAG = ZeusInterstitialAd.class.getName();

    private final String mKey;
    private final ToponInterstitialAd mInterstitialAd;
    /**
     * Read on each event, so it may be set after construction; events raised before then are
     * dropped.
     */
    private IZeusInterstitialAdListener mListener;

    public ZeusInterstitialAd(Activity activity, String key) {
        mKey = key;
        // An unconfigured key gives "", which the plugin still receives.
        String posId = ZeusAds.getPosId(key);
        LogUtils.d(TAG, "[zeus interstitial ad] key=" + key + ", posId=" + posId);
        mInterstitialAd = new ToponInterstitialAd(activity, posId);
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdError(int code, String msg) {
                if (mListener != null) {
                    mListener.onAdError(code, msg);
                }
            }

            @Override
            public void onAdShow(AdPlatform adPlatform, String posId) {
                if (mListener != null) {
                    mListener.onAdShow(new AdsInfo(adPlatform, posId));
                }
            }

            @Override
            public void onAdClick(AdPlatform adPlatform, String posId) {
                if (mListener != null) {
                    mListener.onAdClick(new AdsInfo(adPlatform, posId));
                }
            }

            @Override
            public void onAdClose(AdPlatform adPlatform, String posId) {
                if (mListener != null) {
                    mListener.onAdClose(new AdsInfo(adPlatform, posId));
                }
            }

            @Override
            public void onAdReward(AdPlatform adPlatform, String posId) {
                // Shown without reward, so there is no reward to report.
            }

            // Ignored as well, because IZeusInterstitialAdListener has no reward events.
            @Override
            public void onAdRewardFailed(AdPlatform adPlatform, String posId) {
            }
        });
    }

    public void setAdListener(IZeusInterstitialAdListener listener) {
        mListener = listener;
    }

    public boolean isReady() {
        return mInterstitialAd.isReady();
    }

    /**
     * Loads without showing; a later loadAndShow finds isReady true and shows at once.
     */
    public void load() {
        load(false);
    }

    /**
     * Shows a ready ad at once, else loads one and shows it when it has loaded.
     */
    public void loadAndShow() {
        if (isReady()) {
            mInterstitialAd.show(mKey, false);
        } else {
            load(true);
        }
    }

    /**
     * Each call passes a new listener that captures its own showOnLoad flag.
     */
    private void load(final boolean showOnLoad) {
        mInterstitialAd.load(new OnAdLoadListener() {
            @Override
            public void onAdLoaded() {
                if (mListener != null) {
                    // The game hears onAdLoaded before the ad is shown, so its handler runs first
                    // even when showing right away.
                    mListener.onAdLoaded();
                }
                if (showOnLoad) {
                    mInterstitialAd.show(mKey, false);
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                // On a load error nothing is shown, even when showOnLoad was set.
                if (mListener != null) {
                    mListener.onAdError(code, msg);
                }
            }
        });
    }

    public void destroy() {
        mInterstitialAd.destroy();
    }
}
