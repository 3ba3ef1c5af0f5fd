/*
 * Wraps a ToponRewardVideoAd for a game-side key, which ZeusAds.getPosId resolves to a placement
 * id. All eight plugin events are relayed to the game listener, with platform and placement id
 * packed into a fresh AdsInfo. Load results come from the OnAdLoadListener each load passes in.
 * loadAndShow shows at once when an ad is ready and otherwise loads first, and every showing uses
 * the key as the scene name.
 */
package com.zeus.ads.api.rewardvideo;

import android.app.Activity;

import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.topon.ToponRewardVideoAd;
import com.zeus.log.api.LogUtils;

/**
 * 激励视频广告: the TopOn reward video of the placement the settings give the key.
 */
public class ZeusRewardVideoAd {
    private static final String TAG = ZeusRewardVideoAd.class.getName();

    private final String mKey;
    private final ToponRewardVideoAd mRewardVideoAd;
    /**
     * Read on each event, so it can be set after construction; events raised before that are
     * dropped, a reward among them.
     */
    private IZeusRewardVideoAdListener mListener;

    public ZeusRewardVideoAd(Activity activity, String key) {
        mKey = key;
        // An unconfigured key gives "", which the plugin still receives.
        String posId = ZeusAds.getPosId(key);
        LogUtils.d(TAG, "[zeus reward video ad] key=" + key + ", posId=" + posId);
        mRewardVideoAd = new ToponRewardVideoAd(activity, posId);
        mRewardVideoAd.setAdListener(new IRewardVideoAdListener() {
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
                // Reward granted and reward failed arrive as their own events, separate from
                // onAdClose; the wrapper only relays them.
                if (mListener != null) {
                    mListener.onAdReward(new AdsInfo(adPlatform, posId));
                }
            }

            @Override
            public void onAdRewardFailed(AdPlatform adPlatform, String posId) {
                if (mListener != null) {
                    mListener.onAdRewardFailed(new AdsInfo(adPlatform, posId));
                }
            }

            @Override
            public void onVideoPlayStart(AdPlatform adPlatform, String posId) {
                if (mListener != null) {
                    mListener.onVideoPlayStart(new AdsInfo(adPlatform, posId));
                }
            }

            @Override
            public void onVideoPlayFinish(AdPlatform adPlatform, String posId) {
                if (mListener != null) {
                    mListener.onVideoPlayFinish(new AdsInfo(adPlatform, posId));
                }
            }
        });
    }

    public void setAdListener(IZeusRewardVideoAdListener listener) {
        mListener = listener;
    }

    public boolean isReady() {
        return mRewardVideoAd.isReady();
    }

    /**
     * Loads without showing; the ad can be shown later by loadAndShow, which checks isReady first.
     */
    public void load() {
        load(false);
    }

    /**
     * Shows a ready ad at once, else loads one and shows it when it has loaded.
     */
    public void loadAndShow() {
        // Example: a first loadAndShow with nothing ready calls load(true), and the game hears
        // onAdLoaded and then the show events. A second call, once an ad is ready, shows it at
        // once with no load event.
        if (isReady()) {
            mRewardVideoAd.show(mKey);
        } else {
            load(true);
        }
    }

    /**
     * Each call passes a new listener that captures its own showOnLoad flag.
     */
    private void load(final boolean showOnLoad) {
        mRewardVideoAd.load(new OnAdLoadListener() {
            @Override
            public void onAdLoaded() {
                if (mListener != null) {
                    // onAdLoaded reaches the game before show is called.
                    mListener.onAdLoaded();
                }
                if (showOnLoad) {
                    mRewardVideoAd.show(mKey);
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                // A load error is relayed and nothing is shown, even with showOnLoad set.
                if (mListener != null) {
                    mListener.onAdError(code, msg);
                }
            }
        });
    }

    public void destroy() {
        mRewardVideoAd.destroy();
    }
}
