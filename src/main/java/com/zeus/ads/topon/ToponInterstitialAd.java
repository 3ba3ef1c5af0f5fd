/*
 * Wraps an ATInterstitial so the app's interstitial interface can load and show one placement,
 * optionally treating it as a rewarded ad. load() keeps one pending OnAdLoadListener, sets
 * mLoading and arms an 8-second timeout on a main-looper Handler. Whichever comes first, the SDK's
 * loaded or failed callback or that timeout, clears mLoading and answers the listener. show()
 * records the scene and reward flag that the SDK callbacks later read for analytics events and the
 * reward decision. A click marks the reward as earned; on close the outcome is reported 500 ms
 * later while load(null) preloads the next ad.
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
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

public class ToponInterstitialAd implements IInterstitialAd {
    private static final String TAG = ToponInterstitialAd.class.getName();

    /**
     * Message code of the load timeout that the constructor's Handler reacts to.
     */
    private static final int LOADING_TIMEOUT = 1;
    /**
     * Shown as a toast when a rewarded interstitial appears and the stored "adguide" flag is true.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    private Activity mActivity;
    private ATInterstitial mInterstitialAd;
    /**
     * Set by load() for the request it starts and read by the SDK load callbacks and the timeout
     * handler; the timeout path clears it.
     */
    private OnAdLoadListener mAdLoadListener;
    private Handler mHandler;

    private boolean mShowing = false;//是否正在显示广告
    private boolean mIsReward = false;//是否是激励广告
    /**
     * Set by a click and cleared by show() and after the close check; it chooses between
     * onAdReward and onAdRewardFailed.
     */
    private boolean mOnReward = false;//是否获得奖励
    private boolean mLoading = false;//是否正在加载广告
    private String mPosId;//广告位id
    private String mScene;//广告场景
    private IInterstitialAdListener mListener;

    public ToponInterstitialAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        init(activity);
        // Bound to the main looper, so the timeout reaches the load listener on the UI thread
        // whatever thread built this object.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Runs only if neither SDK load callback removed the pending message first; it
                // frees mLoading so a new load can start, and reports code -1.
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                    if (mAdLoadListener != null) {
                        mAdLoadListener.onAdError(-1, "topon interstitial ad load timeout");
                        mAdLoadListener = null;
                    }
                }
            }
        };
    }

    /**
     * Also called from load() when mInterstitialAd is null while mActivity is still set.
     */
    private void init(Activity activity) {
        mInterstitialAd = new ATInterstitial(activity, mPosId);
        mInterstitialAd.setAdListener(atInterstitialListener);
    }

    @Override
    public void setAdListener(IInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        // Only the true case is logged.
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            LogUtils.d(TAG, "[topon interstitial ad is ready] true");
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // Checks run in order: destroyed (no activity), showing, already cached, already loading;
        // only when all pass is a request sent. Calling load twice quickly gives the second caller
        // onAdError(-1, "...loading") while the first keeps waiting.
        if (mActivity != null) {
            if (mShowing) {
                LogUtils.w(TAG, "[topon interstitial ad is showing] ");
                if (listener != null) {
                    listener.onAdError(-1, "topon interstitial ad is showing");
                }
            } else {
                if (mInterstitialAd == null) {
                    init(mActivity);
                }
                if (mInterstitialAd != null) {
                    // A cached ad is answered at once, with no request, no analytics event and no
                    // timeout.
                    if (mInterstitialAd.isAdReady()) {
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    } else {
                        if (mLoading) {
                            LogUtils.w(TAG, "[topon interstitial ad is loading] " + mPosId);
                            if (listener != null) {
                                listener.onAdError(-1, "topon interstitial ad is loading");
                            }
                        } else {
                            // Only one listener is kept, and it is replaced only here, when a
                            // request really starts.
                            mAdLoadListener = listener;
                            mLoading = true;
                            if (mHandler != null) {
                                // If no result arrives within 8000 ms, mAdLoadListener is told of
                                // the timeout and load() may be called again.
                                mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
                            }

                            AdsEventInfo adsEventInfo = new AdsEventInfo();
                            adsEventInfo.setEventName("sdk_request_ad");
                            // mScene is whatever the last show() stored, so a request before any
                            // show reports a null scene.
                            adsEventInfo.setScene(mScene);
                            adsEventInfo.setAdType(AdType.INTERSTITIAL);
                            adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
                            adsEventInfo.setAdPosId(mPosId);
                            ZeusAdsAnalytics.adEvent(adsEventInfo);

                            // The outcome arrives in onInterstitialAdLoaded or
                            // onInterstitialAdLoadFail below.
                            mInterstitialAd.load();
                        }
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "[topon interstitial ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "topon interstitial ad is destroy.");
            }
        }
    }

    @Override
    public void show(String scene, boolean isReward) {
        // Stored before the ready check, so even a failed show changes the scene and reward flag
        // later events report.
        mScene = scene;
        mIsReward = isReward;
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            // Reset so that a click from an earlier showing cannot earn a reward for this one.
            mOnReward = false;
            LogUtils.d(TAG, "[to show topon interstitial ad] ");
            if (mActivity != null) {
                // A non-empty scene id picks the scene-aware show overload; otherwise the plain
                // one is used.
                String toponSceneId = TopOnAdUtils.getSceneId(AdType.INTERSTITIAL, mPosId, mScene);
                if (TextUtils.isEmpty(toponSceneId)) {
                    mInterstitialAd.show(mActivity);
                } else {
                    mInterstitialAd.show(mActivity, toponSceneId);
                }
            }
        } else {
            // A not-ready ad is reported through the ad listener; no load is started here.
            if (mListener != null) {
                mListener.onAdError(-1, "topon interstitial ad is not ready,please load first.");
            }
        }
    }

    @Override
    public void destroy() {
        // Afterwards load() reports destroyed because mActivity is null, and show() reports not
        // ready.
        mInterstitialAd = null;
        mActivity = null;
        mListener = null;
        mAdLoadListener = null;
    }

    /**
     * A field initializer, so it already exists when the constructor body calls init() and
     * attaches it.
     */
    private ATInterstitialListener atInterstitialListener = new ATInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {
            LogUtils.d(TAG, "[topon interstitial ad onInterstitialAdLoaded] ");
            if (mHandler != null) {
                // Removing every message cancels the pending timeout, so the listener is not also
                // told of a timeout.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            if (mAdLoadListener != null) {
                mAdLoadListener.onAdLoaded();
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("sdk_request_ad_success");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            LogUtils.e(TAG, "[topon interstitial ad onInterstitialAdLoadFail] " + adError.printStackTrace());
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            if (mAdLoadListener != null) {
                // The SDK gives its code as a string; it is parsed to the int the listener
                // expects.
                mAdLoadListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("sdk_request_ad_failed");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
            adsEventInfo.setAdPosId(mPosId);
            adsEventInfo.setMsg("code=" + adError.getCode() + ",msg=" + adError.getDesc());
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon interstitial ad onInterstitialAdClicked] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.TOPON_AD, mPosId);
            }

            // Any click during a showing counts as earning the reward; the decision is made on
            // close.
            mOnReward = true;

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
            adsEventInfo.setAdPosId(mPosId);
            adsEventInfo.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
            adsEventInfo.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
            adsEventInfo.setAdExtraPosId(atAdInfo.getAdsourceId());
            adsEventInfo.setReward(mIsReward);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon interstitial ad onInterstitialAdShow] ");
            // Stays true until close, and load() rejects requests meanwhile.
            mShowing = true;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.TOPON_AD, mPosId);
            }
            // The guide toast is shown only for rewarded showings and only when the stored flag is
            // set.
            if (mIsReward && ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
            adsEventInfo.setAdPosId(mPosId);
            adsEventInfo.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
            adsEventInfo.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
            adsEventInfo.setAdExtraPosId(atAdInfo.getAdsourceId());
            // eCPM and publisher revenue are narrowed to float to fit the event fields.
            adsEventInfo.setEcpm((float)atAdInfo.getEcpm());
            adsEventInfo.setRevenue(atAdInfo.getPublisherRevenue().floatValue());
            adsEventInfo.setCurrency(atAdInfo.getCurrency());
            adsEventInfo.setReward(mIsReward);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon interstitial ad onInterstitialAdClose] ");
            // Cleared before load(null) below, otherwise that reload would be rejected as showing.
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.TOPON_AD, mPosId);
            }
            // The reward outcome is sent on the main thread 500 ms after onAdClose, reading
            // mOnReward at that moment; non-reward showings send nothing.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward) {
                        if (mOnReward) {
                            if (mListener != null) {
                                mListener.onAdReward(AdPlatform.TOPON_AD, mPosId);
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onAdRewardFailed(AdPlatform.TOPON_AD, mPosId);
                            }
                        }
                        // Reset after reporting so the next rewarded showing starts unearned.
                        mOnReward = false;
                    }
                }
            }, 500);
            // Preloads the next ad without a listener; its result only updates mLoading and the
            // analytics events.
            load(null);
        }

        // The video callbacks only log and change no state.
        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon interstitial ad onInterstitialAdVideoStart] ");
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon interstitial ad onInterstitialAdVideoEnd] ");
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            LogUtils.e(TAG, "[topon interstitial ad onInterstitialAdVideoError] ");
        }
    };
}
