/*
 * Builds a banner for a game-side key. The key is turned into a placement id through
 * ZeusAds.getPosId, a FrameLayout is added to the activity's content view at the chosen gravity,
 * and a ToponBannerAd fills it. Plugin events are relayed to the game listener with platform and
 * placement id packed into AdsInfo. show uses the key as the scene name, and destroy also takes
 * the container off the screen.
 */
package com.zeus.ads.api.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.topon.ToponBannerAd;
import com.zeus.log.api.LogUtils;

/**
 * banner广告: the TopOn banner of the placement the settings give the key, in a container at the
 * given edge of the activity's content.
 */
public class ZeusBannerAd {
    private static final String TAG = ZeusBannerAd.class.getName();

    private final String mKey;
    private final FrameLayout mContainer;
    private final ToponBannerAd mBannerAd;
    /**
     * Read on each event, so it can be set or replaced at any time; events raised before it is set
     * are dropped.
     */
    private IZeusBannerAdListener mListener;

    public ZeusBannerAd(Activity activity, String key, BannerGravity gravity) {
        mKey = key;
        // An unconfigured key gives "", and the banner is still built with that id.
        String posId = ZeusAds.getPosId(key);
        LogUtils.d(TAG, "[zeus banner ad] key=" + key + ", posId=" + posId);
        mContainer = new FrameLayout(activity);
        // This touches the view tree, so the constructor must run on the UI thread.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view is a FrameLayout, so the gravity places a full-width strip of content
        // height; BOTTOM puts it on the bottom edge, centred.
        content.addView(mContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity.gravity));
        mBannerAd = new ToponBannerAd(activity, posId, mContainer);
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }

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
        });
    }

    public void setAdListener(IZeusBannerAdListener listener) {
        mListener = listener;
    }

    public void show() {
        mBannerAd.show(mKey);
    }

    public void hide() {
        mBannerAd.hide();
    }

    public void destroy() {
        mBannerAd.destroy();
        // Checking the parent lets a repeated destroy skip the removal.
        if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
    }
}
