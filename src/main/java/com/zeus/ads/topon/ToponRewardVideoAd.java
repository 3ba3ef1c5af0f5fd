/*
 * Wraps a TopOn (AnyThink) rewarded video placement behind the IRewardVideoAd interface, turning
 * SDK callbacks into IRewardVideoAdListener events and analytics records. A load runs until the
 * SDK reports success or failure, or until an 8000 ms timeout clears the loading flag, and the
 * one-shot load listener is handed the result. Showing an ad resets the reward flag, and callbacks
 * during playback set it. When the ad closes, a delayed task reports either a reward or a failed
 * reward and then starts loading the next ad. All state is shared between the public methods and
 * the single SDK listener object.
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
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;

public class ToponRewardVideoAd implements IRewardVideoAd {
    private final static String TAG = ToponRewardVideoAd.class.getName();
    /**
     * Held weakly so this wrapper never keeps a finished Activity alive; load reports an error
     * once it has been cleared.
     */
    private WeakReference<Activity> mReference;
    /**
     * Used both to build the SDK ad and as the position id in every listener callback and
     * analytics event.
     */
    private String mPosId;
    /**
     * Set only by show, so request events sent by load carry the scene of the previous show, or
     * null before any show.
     */
    private String mScene;

    private IRewardVideoAdListener mListener;
    private OnAdLoadListener mAdLoadListener;

    private ATRewardVideoAd mATRewardVideoAd;
    /**
     * True from the start of a request until the SDK answers or the timeout fires, and blocks
     * overlapping load calls.
     */
    private boolean mLoading = false;

    /**
     * Set by onReward or by play end, and read and cleared by the delayed task that runs after
     * close.
     */
    private boolean mOnReward;

    private static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "观看完整视频获得奖励！";
    private Handler mHandler;
    /**
     * Message code for the load timeout; the handler treats no other code.
     */
    private static final int LOADING_TIMEOUT = 1;

    public ToponRewardVideoAd(Activity activity, String posId) {
        mReference = new WeakReference<>(activity);
        mPosId = posId;
        init(activity);

        // Runs on the main looper, so the timeout clears mLoading on the main thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    // Unblocks later loads and tells the waiting load listener.
                    mLoading = false;
                    if (mAdLoadListener != null) {
                        mAdLoadListener.onAdError(-1, "topon reward video ad load timeout");
                        mAdLoadListener = null;
                    }
                }
            }
        };
    }

    /**
     * Attaches the shared callback object, so an ad rebuilt by load after destroy reports through
     * the same listener.
     */
    private void init(Activity activity) {
        mATRewardVideoAd = new ATRewardVideoAd(activity, mPosId);
        mATRewardVideoAd.setAdListener(mATRewardVideoListener);
    }

    @Override
    public void setAdListener(IRewardVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        boolean isReady = false;
        if (mATRewardVideoAd != null && mATRewardVideoAd.isAdReady()) {
            isReady = true;
            LogUtils.d(TAG, "[topon reward video ad is ready] " + isReady);
        }
        return isReady;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // Also covers a wrapper whose Activity has been collected, since the WeakReference then
        // returns null.
        if (mReference == null || mReference.get() == null) {
            LogUtils.e(TAG, "[topon reward video ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "topon reward video ad is destroy.");
            }
            return;
        }

        // Rebuilds the SDK ad after destroy nulled it, as long as the Activity is still alive.
        if (mATRewardVideoAd == null) {
            init(mReference.get());
        }
        if (mATRewardVideoAd != null) {
            // A cached ad satisfies the caller at once, with no request and no analytics event.
            if (mATRewardVideoAd.isAdReady()) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            } else {
                // A second call during a pending request fails with -1 instead of replacing the
                // stored listener; for example, two calls within 8000 ms give one request and one
                // error.
                if (mLoading) {
                    LogUtils.w(TAG, "[topon reward video ad is loading] " + mPosId);
                    if (listener != null) {
                        listener.onAdError(-1, "topon reward video ad is loading");
                    }
                    return;
                }
                // Only one load listener is kept, and the loaded or failed callback clears it
                // after a single use.
                mAdLoadListener = listener;
                mLoading = true;
                if (mHandler != null) {
                    // If the SDK does not answer within 8000 ms, the listener is told and the flag
                    // is cleared so the next load can send a new request.
                    mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
                }

                AdsEventInfo info = new AdsEventInfo();
                info.setEventName("sdk_request_ad");
                info.setScene(mScene);
                info.setAdType(AdType.VIDEO);
                info.setAdPlat(AdPlatform.TOPON_AD);
                info.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(info);

                mATRewardVideoAd.load();
            }
        }
    }


    @Override
    public void show(String scene) {
        mScene = scene;
        if (mATRewardVideoAd != null && mATRewardVideoAd.isAdReady()) {
            // An empty scene id makes the ad show through the plain show(Activity) call; otherwise
            // the id is passed to the SDK.
            String sceneId = TopOnAdUtils.getSceneId(AdType.VIDEO, mPosId, mScene);
            // Cleared before showing so a reward left from an earlier show cannot count for this
            // one.
            mOnReward = false;
            if (mReference != null && mReference.get() != null) {
                if (TextUtils.isEmpty(sceneId)) {
                    mATRewardVideoAd.show(mReference.get());
                } else {
                    LogUtils.d(TAG, "[show video with scene] sceneId = " + sceneId + " ;eventType = " + mScene);
                    mATRewardVideoAd.show(mReference.get(), sceneId);
                }
            }
        } else {
            // Only the ad listener hears about this; no load is started here.
            if (mListener != null) {
                mListener.onAdError(-1, "topon reward video ad is not ready,please load first.");
            }
        }
    }

    @Override
    public void destroy() {
        // Drops the SDK ad and both listeners, but keeps the Activity reference and handler, so a
        // later load can build a new ad.
        mATRewardVideoAd = null;
        mListener = null;
        mAdLoadListener = null;
    }

    /**
     * A single callback object shared by every SDK ad that init creates.
     */
    private ATRewardVideoListener mATRewardVideoListener = new ATRewardVideoListener() {
        @Override
        public void onReward(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon reward video ad onReward] ");
            mOnReward = true;
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdPlayStart] ");
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.TOPON_AD, mPosId);
                mListener.onVideoPlayStart(AdPlatform.TOPON_AD, mPosId);
            }

            if (ZeusStorageManager.getInstance().getBoolean("adguide")) {
                // The tip is shown only when the stored "adguide" flag is true.
                ToastUtils.showToast(REWARD_SCENE_PLAY_COMPLETE_TIPS);
            }
            AdsEventInfo info = new AdsEventInfo();
            info.setEventName("show_ad");
            info.setScene(mScene);
            info.setAdType(AdType.VIDEO);
            info.setAdPlat(AdPlatform.TOPON_AD);
            info.setAdPosId(mPosId);
            // Records which network served the fill, along with its placement, source id, eCPM,
            // revenue and currency.
            info.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
            info.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
            info.setAdExtraPosId(atAdInfo.getAdsourceId());
            info.setEcpm((float) atAdInfo.getEcpm());
            info.setRevenue(atAdInfo.getPublisherRevenue().floatValue());
            info.setCurrency(atAdInfo.getCurrency());
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdPlayEnd] ");
            if (mListener != null) {
                mListener.onVideoPlayFinish(AdPlatform.TOPON_AD, mPosId);
            }
            // Finishing playback counts as earning the reward even when onReward has not fired.
            mOnReward = true;
            AdsEventInfo info = new AdsEventInfo();
            info.setEventName("play_finish");
            info.setScene(mScene);
            info.setAdType(AdType.VIDEO);
            info.setAdPlat(AdPlatform.TOPON_AD);
            info.setAdPosId(mPosId);
            info.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
            info.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
            info.setAdExtraPosId(atAdInfo.getAdsourceId());
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            // Playback failure only logs; no listener event or analytics record is sent from here.
            LogUtils.e(TAG, "[topon reward video ad onRewardedVideoAdPlayFailed] " + adError.printStackTrace());
            // 播放失败
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdClosed]");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.TOPON_AD, mPosId);
            }

            // The decision runs after a delay of 500, so an onReward delivered just after the
            // close still sets mOnReward before it is read. Exactly one of onAdReward or
            // onAdRewardFailed is sent, then the flag is reset.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mOnReward) {
                        if (mListener != null) {
                            mListener.onAdReward(AdPlatform.TOPON_AD, mPosId);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onAdRewardFailed(AdPlatform.TOPON_AD, mPosId);
                        }
                    }
                    mOnReward = false;
                }
            }, 500);
            // Preloads the next ad with no caller listener, so its result only updates mLoading
            // and analytics.
            load(null);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdPlayClicked] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.TOPON_AD, mPosId);
            }
            AdsEventInfo info = new AdsEventInfo();
            info.setEventName("click_ad");
            info.setScene(mScene);
            info.setAdType(AdType.VIDEO);
            info.setAdPlat(AdPlatform.TOPON_AD);
            info.setAdPosId(mPosId);
            info.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
            info.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
            info.setAdExtraPosId(atAdInfo.getAdsourceId());
            info.setEcpm((float) atAdInfo.getEcpm());
            info.setRevenue(atAdInfo.getPublisherRevenue().floatValue());
            info.setCurrency(atAdInfo.getCurrency());
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdLoaded] ");
            if (mHandler != null) {
                // Removes the pending timeout so it cannot later clear the flag of a newer
                // request.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            if (mAdLoadListener != null) {
                mAdLoadListener.onAdLoaded();
                mAdLoadListener = null;
            }
            AdsEventInfo info = new AdsEventInfo();
            info.setEventName("sdk_request_ad_success");
            info.setScene(mScene);
            info.setAdType(AdType.VIDEO);
            info.setAdPlat(AdPlatform.TOPON_AD);
            info.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            LogUtils.d(TAG, "[topon reward video ad onRewardedVideoAdFailed] " + adError.printStackTrace());
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            if (mAdLoadListener != null) {
                // The SDK's string error code is converted to an int for the load listener, and
                // the full error info is passed as the message.
                mAdLoadListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
                mAdLoadListener = null;
            }
            AdsEventInfo info = new AdsEventInfo();
            info.setEventName("sdk_request_ad_failed");
            info.setScene(mScene);
            info.setAdType(AdType.VIDEO);
            info.setAdPlat(AdPlatform.TOPON_AD);
            info.setAdPosId(mPosId);
            info.setMsg("code=" + adError.getCode() + ",msg=" + adError.getDesc());
            ZeusAdsAnalytics.adEvent(info);
        }
    };
}
