/*
 * Wraps an ATInterstitial for one placement behind IFullScreenVideoAd with a load-then-show cycle.
 * load() rejects calls on a destroyed instance, while an ad is showing, and while a load is in
 * flight. It answers at once when an ad is already ready; otherwise it keeps the caller's
 * listener, arms an 8-second main-thread timeout and starts the SDK load. The shared SDK listener
 * settles that pending listener at most once, on load success or failure, or the timeout does. It
 * also forwards show, click, close and video events to the IFullScreenVideoAdListener together
 * with analytics events. Each close triggers load(null) to fetch the next ad.
 */
package com.zeus.ads.topon;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.log.api.LogUtils;

/**
 * topon 全屏视频广告
 */
public class ToponFullscreenVideoAd implements IFullScreenVideoAd {

    private static final String TAG = ToponFullscreenVideoAd.class.getName();
    private ATInterstitial mInterstitialVideoAd;
    private Activity mActivity;
    private IFullScreenVideoAdListener mListener;
    private String mPosId;
    /**
     * True between onInterstitialAdShow and onInterstitialAdClose; while set, load() refuses to
     * start.
     */
    private boolean mShowing = false;
    /**
     * True from the start of an SDK load until success, failure or the timeout; any load() call in
     * that window is rejected.
     */
    private boolean mLoading = false;

    private OnAdLoadListener mAdLoadListener;//记录广告加载回调

    /**
     * Bound to the main looper, so the timeout always runs on the UI thread regardless of which
     * thread called load().
     */
    private Handler mHandler;

    private String mScene;//广告场景

    /**
     * Message code for the load timeout; the handler ignores any other code.
     */
    private final static int LOADING_TIMEOUT = 1;

    public ToponFullscreenVideoAd(Activity activity, String posId) {
        this.mActivity = activity;
        this.mPosId = posId;
        // mAtInterstitialListener is a field initializer, so it already exists when init registers
        // it here.
        init(activity);

        // The timeout clears mLoading, so a request that never answers blocks new loads for at
        // most 8 seconds, and tells the pending load listener.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                    if (mAdLoadListener != null) {
                        mAdLoadListener.onAdError(-1, "topon fullscreen video ad load timeout");
                        // Cleared so that a late SDK success or failure for the same request finds
                        // no listener and does not report a second result.
                        mAdLoadListener = null;
                    }
                }
            }
        };
    }

    private void init(Activity activity) {
        mInterstitialVideoAd = new ATInterstitial(activity, mPosId);
        mInterstitialVideoAd.setAdListener(mAtInterstitialListener);
    }

    @Override
    public void setAdListener(IFullScreenVideoAdListener adListener) {
        this.mListener = adListener;
    }

    @Override
    public boolean isReady() {
        boolean isReady = false;
        // A null SDK object after destroy() simply reads as not ready.
        if (mInterstitialVideoAd != null && mInterstitialVideoAd.isAdReady()) {
            isReady = true;
            LogUtils.d(TAG, "[topon fullscreen video ad is ready] " + true);
        }
        return isReady;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // mActivity is null after destroy(), so every later load is answered with an error and no
        // request is made.
        if (mActivity == null) {
            LogUtils.e(TAG, "[topon fullscreen video ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "topon fullscreen video ad is destroy.");
            }
            return;
        }
        if (mShowing) {
            LogUtils.w(TAG, "[topon fullscreen video ad is showing] ");
            if (listener != null) {
                listener.onAdError(-1, "topon fullscreen video ad is showing");
            }
            return;
        }
        // Rebuilds the SDK object if it was dropped while the activity is still held.
        if (mInterstitialVideoAd == null) {
            init(mActivity);
        }
        if (mInterstitialVideoAd != null) {
            // A cached ad satisfies the caller immediately, with no new request and no
            // sdk_request_ad event.
            if (mInterstitialVideoAd.isAdReady()) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            } else {
                if (mLoading) {//防止重复加载
                    LogUtils.w(TAG, "[topon fullscreen video ad is loading] " + mPosId);
                    if (listener != null) {
                        listener.onAdError(-1, "topon fullscreen video ad is loading");
                    }
                } else {
                    // Only one pending listener exists; callers rejected above are answered
                    // directly and never stored here.
                    mAdLoadListener = listener;
                    mLoading = true;
                    if (mHandler != null) {
                        //超时机制,不影响下次加载
                        mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000L);
                    }

                    AdsEventInfo eventInfo = new AdsEventInfo();
                    eventInfo.setEventName("sdk_request_ad");
                    // mScene is whatever the last show() set, or null before the first show().
                    eventInfo.setScene(mScene);
                    eventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
                    eventInfo.setAdPlat(AdPlatform.TOPON_AD);
                    eventInfo.setAdPosId(mPosId);
                    ZeusAdsAnalytics.adEvent(eventInfo);

                    // The result arrives through mAtInterstitialListener, which clears mLoading
                    // and cancels the timeout.
                    mInterstitialVideoAd.load();
                }
            }
        }
    }

    @Override
    public void show(String scene) {
        // The scene is stored even when the ad is not ready, so the next load's request event
        // carries it.
        mScene = scene;
        if (mInterstitialVideoAd != null && mInterstitialVideoAd.isAdReady()) {
            LogUtils.d(TAG, "[to show topon fullscreen video ad] ");
            // With a null activity the ready ad is neither shown nor reported as an error.
            if (mActivity != null) {
                // TopOnAdUtils maps ad type, placement and scene to an SDK scene id; an empty
                // result falls back to the plain show call.
                String sceneId = TopOnAdUtils.getSceneId(AdType.FULLSCREEN_VIDEO, mPosId, mScene);
                if (TextUtils.isEmpty(sceneId)) {
                    mInterstitialVideoAd.show(mActivity);
                } else {
                    mInterstitialVideoAd.show(mActivity, sceneId);
                }
            }
        } else {
            if (mListener != null) {
                mListener.onAdError(-1, "topon fullscreen video ad is not ready,please load first.");
            }
        }
    }

    @Override
    public void destroy() {
        // Only references are dropped; afterwards load() reports destroyed and show() reports not
        // ready.
        mInterstitialVideoAd = null;
        mActivity = null;
        mListener = null;
        mAdLoadListener = null;
    }

    private ATInterstitialListener mAtInterstitialListener = new ATInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {
            LogUtils.d(TAG, "[topon fullscreen video ad onInterstitialAdLoaded] ");
            mLoading = false;
            if (mHandler != null) {
                // Removing all messages cancels the pending timeout so it cannot report an error
                // after this success.
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mAdLoadListener != null) {
                mAdLoadListener.onAdLoaded();
                mAdLoadListener = null;
            }

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.setEventName("sdk_request_ad_success");
            eventInfo.setScene(mScene);
            eventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
            eventInfo.setAdPlat(AdPlatform.TOPON_AD);
            eventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            LogUtils.e(TAG, "[topon fullscreen video ad onInterstitialAdLoadFail] " + adError.printStackTrace());
            mLoading = false;
            if (mHandler != null) {
                // Cancels the timeout for the same reason as on success, so the caller gets only
                // this failure.
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mAdLoadListener != null) {
                mAdLoadListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
                mAdLoadListener = null;
            }

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.setEventName("sdk_request_ad_failed");
            eventInfo.setScene(mScene);
            eventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
            eventInfo.setAdPlat(AdPlatform.TOPON_AD);
            eventInfo.setAdPosId(mPosId);
            eventInfo.setMsg("code=" + adError.getCode() + ",msg=" + adError.getDesc());
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon fullscreen video ad onInterstitialAdClicked] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.TOPON_AD, mPosId);
            }

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.setEventName("click_ad");
            eventInfo.setScene(mScene);
            eventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
            eventInfo.setAdPlat(AdPlatform.TOPON_AD);
            eventInfo.setAdPosId(mPosId);
            eventInfo.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
            eventInfo.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
            eventInfo.setAdExtraPosId(atAdInfo.getAdsourceId());
            // Unlike the banner, the fullscreen click event also records eCPM, revenue and
            // currency.
            eventInfo.setEcpm((float) atAdInfo.getEcpm());
            eventInfo.setRevenue(atAdInfo.getPublisherRevenue().floatValue());
            eventInfo.setCurrency(atAdInfo.getCurrency());
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon fullscreen video ad onInterstitialAdShow] ");
            // Blocks load() for the duration of the ad.
            mShowing = true;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.TOPON_AD, mPosId);
            }

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.setEventName("show_ad");
            eventInfo.setScene(mScene);
            eventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
            eventInfo.setAdPlat(AdPlatform.TOPON_AD);
            eventInfo.setAdPosId(mPosId);
            eventInfo.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
            eventInfo.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
            eventInfo.setAdExtraPosId(atAdInfo.getAdsourceId());
            eventInfo.setEcpm((float) atAdInfo.getEcpm());
            eventInfo.setRevenue(atAdInfo.getPublisherRevenue().floatValue());
            eventInfo.setCurrency(atAdInfo.getCurrency());
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon fullscreen video ad onInterstitialAdClose] ");
            // Must be cleared before the reload below; otherwise load() would reject it as still
            // showing.
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.TOPON_AD, mPosId);
            }
            // Preloads the next ad with no listener, so its outcome is visible only through
            // analytics and isReady().
            ToponFullscreenVideoAd.this.load(null);
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon fullscreen video ad onInterstitialAdVideoStart]");
            if (mListener != null) {
                mListener.onVideoPlayStart(AdPlatform.TOPON_AD, mPosId);
            }
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon fullscreen video ad onInterstitialAdVideoEnd]");
            if (mListener != null) {
                mListener.onVideoPlayFinish(AdPlatform.TOPON_AD, mPosId);
            }
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            LogUtils.e(TAG, "[topon fullscreen video ad onInterstitialAdVideoError]" + adError.printStackTrace());
            if (mListener != null) {
                // Playback errors go to the show listener, not the load listener, and leave
                // mShowing unchanged.
                mListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
            }
        }
    };
}
