/*
 * Shows a TopOn native ad as an interstitial inside a non-cancelable dialog, optionally as a
 * rewarded ad that pays out only if the user clicked it. load() starts at most one request at a
 * time, guarded by mLoading and an 8000 ms main-thread timeout, and the network listener stores
 * the loaded NativeAd and reports to the pending OnAdLoadListener once. show() puts an
 * ATNativeAdView in the dialog's container, has the ad render through this class's createView and
 * renderAdView, then registers the click views renderAdView collected. An impression sets mShowing
 * and a click sets mOnReward. closeAd(), reached from the close button or the ad's own close
 * callback, posts the reward outcome, destroys the ad and preloads the next one.
 */
package com.zeus.ads.topon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.utils.DimensUtils;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own ATNativeAdRenderer, so the SDK lays out every ad through createView and
 * renderAdView below.
 */
public class ToponNativeInterstitialAd implements IInterstitialAd, DialogInterface.OnDismissListener, ATNativeAdRenderer<CustomNativeAd> {

    private static final String TAG = ToponNativeInterstitialAd.class.getName();
    /**
     * Handler message id. When it fires it clears mLoading, so a request that never reports back
     * cannot block later load() calls, and reports the timeout to the waiting load listener.
     */
    private static final int LOADING_TIMEOUT = 1;
    /**
     * Shown as a toast on impression of a rewarded show, and only when the stored "adguide" flag
     * is true.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    private Activity mActivity;
    private String mPosId;
    /**
     * True from makeAdRequest until the request succeeds, fails or times out; while true, load()
     * refuses new requests.
     */
    private boolean mLoading;
    /**
     * Set on impression, not in show(); load() refuses while it is true, and closeAd() reports and
     * reloads only when it is true.
     */
    private boolean mShowing;
    /**
     * Set by any click on the ad; closeAd() uses it to choose between onAdReward and
     * onAdRewardFailed.
     */
    private boolean mOnReward;
    /**
     * Copied from show() and read later by the impression, click and close paths.
     */
    private boolean mIsReward;

    /**
     * Listener of the request in flight; each path sets it to null after reporting, so only the
     * first of loaded, error or timeout reaches it.
     */
    private OnAdLoadListener mAdLoadListener;
    private IInterstitialAdListener mListener;

    private Handler mHandler;

    /**
     * Inflated once and handed back by createView for every ad, so renderAdView must reset all of
     * its fields.
     */
    private View mNativeAdView;
    /**
     * Close bar laid over the top of each shown ad; its button leads to closeAd().
     */
    private View native_close_container;
    private Button native_ad_close;

    private ToponNativeInterstitialAdDialog mAdDialog;

    private ATNative mATNativeLoader;
    private NativeAd mNativeAd;
    private String mScene;

    /**
     * Dialog content that holds the ad view and the close bar; it is emptied on each show and on
     * close.
     */
    private FrameLayout mContainer;
    private int mNetworkType;
    private boolean mLifecycleListenerAdded;
    /**
     * Filled by renderAdView and passed to prepare() as the clickable area; it stays empty for
     * express ads, because renderAdView returns before adding to it.
     */
    List<View> mClickView = new ArrayList<>();

    public ToponNativeInterstitialAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        // Bound to the main looper, so the timeout runs on the UI thread whichever thread built
        // this object.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                    if (mAdLoadListener != null) {
                        mAdLoadListener.onAdError(-1, "topon native interstitial ad load timeout");
                        mAdLoadListener = null;
                    }
                }
            }
        };
        init();
    }

    /**
     * Layouts and ids are looked up by name with getIdentifier, so they come from the host app's
     * resources at run time rather than from R constants.
     */
    private void init() {
        //加载信息流布局
        mNativeAdView = LayoutInflater.from(mActivity)
                .inflate(mActivity.getResources()
                        .getIdentifier("zeus_ads_topon_layout_native_interstitial_item", "layout",
                                mActivity.getPackageName()), null, false);
        //加载关闭按钮布局
        native_close_container = LayoutInflater.from(mActivity.getApplicationContext())
                .inflate(mActivity.getResources().getIdentifier("zeus_ads_topon_native_close_btn", "layout",
                        mActivity.getPackageName()), null);
        // The close button lives in its own layout, so it can be added to the container next to
        // each new ad view.
        native_ad_close = native_close_container.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_ad_close", "id", mActivity.getPackageName()));
        native_ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAd();
            }
        });
        initDialog();
        // One loader serves every request, and its listener is the only place where mNativeAd is
        // filled.
        mATNativeLoader = new ATNative(mActivity, mPosId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogUtils.d(TAG, "[topon native interstitial ad onNativeAdLoaded]");
                if (mHandler != null) {
                    // Drops the pending timeout, so it cannot report an error after this success;
                    // passing null removes every queued message.
                    mHandler.removeCallbacksAndMessages(null);
                }
                mLoading = false;
                if (mATNativeLoader != null) {
                    mNativeAd = mATNativeLoader.getNativeAd();
                    if (mNativeAd != null) {
                        if (mAdLoadListener != null) {
                            mAdLoadListener.onAdLoaded();
                            mAdLoadListener = null;
                        }
                        // Both listeners are attached to each new ad, because every load yields a
                        // fresh NativeAd object.
                        mNativeAd.setDislikeCallbackListener(mATNativeDislikeListener);
                        mNativeAd.setNativeEventListener(mATNativeEventListener);
                        //管理广告生命周期
                        // Added once: the callbacks read mNativeAd when they fire, so one serves every ad.
                        if (!mLifecycleListenerAdded) {
                            mLifecycleListenerAdded = true;
                            ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
                                @Override
                                public void onPause() {
                                    if (mNativeAd != null) {
                                        mNativeAd.onPause();
                                    }
                                }

                                @Override
                                public void onResume() {
                                    if (mNativeAd != null) {
                                        mNativeAd.onResume();
                                    }
                                }

                                @Override
                                public void onDestroy() {
                                    if (mNativeAd != null) {
                                        mNativeAd.destory();
                                    }
                                }
                            });
                        }
                        //广告打点
                        AdsEventInfo adsEventInfo = new AdsEventInfo();
                        adsEventInfo.setEventName("sdk_request_ad_success");
                        adsEventInfo.setScene(mScene);
                        adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                        adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
                        adsEventInfo.setAdPosId(mPosId);
                        ZeusAdsAnalytics.adEvent(adsEventInfo);
                    } else {
                        if (mAdLoadListener != null) {
                            mAdLoadListener.onAdError(-1, "native interstitial ad is null");
                            mAdLoadListener = null;
                        }
                    }
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // Failure path: reports once to the pending listener, clears the loading state and
                // timeout, then logs a failure event with the code and description.
                LogUtils.e(TAG, "[topon native interstitial ad onNativeAdLoadFail] " + adError.printStackTrace());
                if (mAdLoadListener != null) {
                    mAdLoadListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
                    mAdLoadListener = null;
                }
                mLoading = false;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                //广告打点
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("code=" + adError.getCode() + ",msg=" + adError.getDesc());
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
        });
    }

    /**
     * The null check makes this idempotent, so the dialog and container are built once per
     * instance.
     */
    private void initDialog() {
        if (mAdDialog == null && mActivity != null) {
            mContainer = new FrameLayout(mActivity);
            mAdDialog = new ToponNativeInterstitialAdDialog(mActivity);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            // The WRAP_CONTENT container is centered, which places the ad in the middle of the
            // dialog window.
            params.gravity = Gravity.CENTER;
            mAdDialog.addContentView(mContainer, params);
            mAdDialog.setOnDismissListener(this);
        }
    }

    @Override
    public void setAdListener(IInterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * True once a loaded ad is held; closeAd() clears mNativeAd, so this stays false until the
     * next load succeeds.
     */
    @Override
    public boolean isReady() {
        boolean isReady = false;
        if (mATNativeLoader != null && mNativeAd != null) {
            isReady = true;
            LogUtils.d(TAG, "[native interstitial ad ready]" + true);
        }
        return isReady;
    }

    /**
     * Checks run in order: destroyed (mActivity null), showing, ad already loaded, loading; only
     * when all pass is a new request made.
     */
    @Override
    public void load(OnAdLoadListener listener) {
        if (mActivity != null) {
            if (mShowing) {
                if (listener != null) {
                    listener.onAdError(-1, "topon native interstitial ad is showing");
                }
                return;
            }
            if (mATNativeLoader == null) {
                init();
            }
            if (mATNativeLoader != null) {
                //检查广告是否加载好了
                if (mNativeAd != null) {
                    // An ad that is already held is reported as loaded at once, and no new request
                    // is made.
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    return;
                }

                if (mLoading) {
                    LogUtils.w(TAG, "[topon native interstitial ad is loading] " + mPosId);
                    if (listener != null) {
                        listener.onAdError(-1, "topon native interstitial ad is loading");
                    }
                    return;
                }

                // Stored before the request starts, so the network callbacks and the timeout find
                // the listener to report to.
                mAdLoadListener = listener;
                mLoading = true;
                if (mHandler != null) {
                    // Example: a request starts at t=0 and never reports back; at 8000 ms the
                    // handler clears mLoading and the listener gets error -1. A success that
                    // arrives later still stores mNativeAd, but no listener is left to tell.
                    mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
                }

                //广告打点
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);

                // Asks for a 375 by 266 dp ad, converted to pixels for this device.
                Map<String, Object> localParams = new HashMap<>();
                localParams.put("key_width", DimensUtils.dip2px(mActivity, 375f));
                localParams.put("key_height", DimensUtils.dip2px(mActivity, 266f));
                mATNativeLoader.setLocalExtra(localParams);
                mATNativeLoader.makeAdRequest();
            }
        } else {
            LogUtils.e(TAG, "[topon native interstitial ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "topon native interstitial ad is destroy.");
            }
        }
    }

    /**
     * Does nothing when no ad is loaded or after destroy() has cleared the container.
     */
    @Override
    public void show(String scene, boolean isReward) {
        // Scene and reward flag are stored first, because the impression and click callbacks read
        // them.
        mScene = scene;
        mIsReward = isReward;
        if (mContainer != null && mNativeAd != null) {
            // Clears the previous ad and detaches the close bar; Android throws if a view that
            // still has a parent is added again.
            mContainer.removeAllViews();
            ATNativeAdView atNativeAdView = new ATNativeAdView(mActivity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mContainer.addView(atNativeAdView, layoutParams);
            FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            mContainer.addView(native_close_container, closeLayoutParams);
            // This object is passed as renderer, and its renderAdView may call destroy(), which
            // the check below detects.
            mNativeAd.renderAdView(atNativeAdView, ToponNativeInterstitialAd.this);
            if (mActivity == null) {
                // renderAdView destroyed an ad without a main image: nothing is left to show.
                return;
            }
            atNativeAdView.setVisibility(View.VISIBLE);
            //设置点击区域
            mNativeAd.prepare(atNativeAdView, mClickView, null);
            mContainer.setVisibility(View.VISIBLE);
            if (mAdDialog != null) {
                // The dialog is shown only after the content is fully built.
                mAdDialog.show();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void destroy() {
        // mActivity is cleared first, so the reload in closeAd() is refused.
        mActivity = null;
        closeAd();
        mNativeAdView = null;
        mContainer = null;
        mAdDialog = null;
    }

    private void closeAd() {
        // Dismisses the dialog and clears the container even if no impression was seen.
        if (mAdDialog != null && mAdDialog.isShowing()) {
            mAdDialog.dismiss();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        // Reward reporting, teardown and reload run only after an impression has set mShowing.
        if (mShowing) {
            // The flags are copied, because they are reset right below while the runnable runs
            // later. Example: a rewarded show with a click gives onAdReward, a rewarded show
            // without a click gives onAdRewardFailed, and a non-rewarded show gives neither.
            final boolean isReward = mIsReward;
            final boolean onReward = mOnReward;
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isReward) {
                        if (onReward) {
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
                }
            },800);
            mShowing = false;
            mOnReward = false;
            mIsReward = false;
            // Destroying and clearing the ad makes isReady() false and lets load() make a fresh
            // request.
            if (mNativeAd != null) {
                mNativeAd.destory();
                mNativeAd = null;
            }
            // Preloads the next ad without a listener; after destroy() it is refused, because
            // mActivity is null.
            load(null);
        }
    }

    private ATNativeEventListener mATNativeEventListener = new ATNativeEventListener() {
        @Override
        public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon native interstitial ad onAdImpressed] ");
            // The toast is tied to rewarded shows only.
            if (mIsReward && ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
            }
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.TOPON_AD, mPosId);
            }
            // Marks the ad as showing only here, so a show that never reports an impression leaves
            // closeAd() without reward or reload.
            mShowing = true;
            //广告打点
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
            adsEventInfo.setAdPosId(mPosId);
            adsEventInfo.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
            adsEventInfo.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
            adsEventInfo.setAdExtraPosId(atAdInfo.getAdsourceId());
            adsEventInfo.setEcpm((float) atAdInfo.getEcpm());
            // Revenue, eCPM and the source network come from the SDK's ATAdInfo for this
            // impression.
            adsEventInfo.setRevenue(atAdInfo.getPublisherRevenue().floatValue());
            adsEventInfo.setCurrency(atAdInfo.getCurrency());
            adsEventInfo.setReward(mIsReward);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon native interstitial ad onAdClicked] ");
            // A click on any registered view counts toward the reward.
            mOnReward = true;
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.TOPON_AD, mPosId);
            }
            //广告打点
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
            adsEventInfo.setAdPosId(mPosId);
            adsEventInfo.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
            adsEventInfo.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
            adsEventInfo.setAdExtraPosId(atAdInfo.getAdsourceId());
            adsEventInfo.setEcpm((float) atAdInfo.getEcpm());
            adsEventInfo.setRevenue(atAdInfo.getPublisherRevenue().floatValue());
            adsEventInfo.setCurrency(atAdInfo.getCurrency());
            adsEventInfo.setReward(mIsReward);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdVideoStart(ATNativeAdView view) {
            LogUtils.d(TAG, "[topon native interstitial ad onAdVideoStart] ");
        }

        @Override
        public void onAdVideoEnd(ATNativeAdView view) {
            LogUtils.d(TAG, "[topon native interstitial ad onAdVideoEnd] ");
        }

        @Override
        public void onAdVideoProgress(ATNativeAdView view, int progress) {
            LogUtils.d(TAG, "[topon native interstitial ad onAdVideoProgress] ");
        }
    };

    /**
     * The ad's own close button takes the same path as the custom close button.
     */
    private ATNativeDislikeListener mATNativeDislikeListener = new ATNativeDislikeListener() {
        @Override
        public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
            closeAd();
        }
    };

    @Override
    public View createView(Context context, int networkType) {
        // Stored but not read anywhere else in this class.
        mNetworkType = networkType;
        // The same view is reused for every ad, so it is detached from its old parent first; a
        // view cannot have two parents.
        if (mNativeAdView.getParent() != null) {
            ((ViewGroup) mNativeAdView.getParent()).removeView(mNativeAdView);
        }
        return mNativeAdView;
    }

    /**
     * Clears and re-shows every field, because the view is shared across ads. Express ads fill the
     * media area with the network's view at 300 dp height and hide the rest. Other ads need a main
     * image URL, and without one the whole object is destroyed.
     */
    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        mClickView.clear();
        TextView titleView = mNativeAdView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_interstitial_ad_title", "id", mActivity.getPackageName()));
        TextView desc = mNativeAdView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_interstitial_ad_desc", "id", mActivity.getPackageName()));
        Button installButton = mNativeAdView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_interstitial_ad_install_btn", "id", mActivity.getPackageName()));
        FrameLayout adMediaArea = mNativeAdView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_interstitial_ad_content_image_area", "id", mActivity.getPackageName()));
        FrameLayout adIconArea = mNativeAdView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_interstitial_ad_image", "id", mActivity.getPackageName()));
        ATNativeImageView adChoiceImageView = mNativeAdView.findViewById(mActivity.getResources()
                .getIdentifier("zeus_ads_topon_native_interstitial_ad_logo", "id", mActivity.getPackageName()));

        titleView.setText("");
        desc.setText("");
        installButton.setText("");
        titleView.setText("");
        adMediaArea.removeAllViews();
        adIconArea.removeAllViews();

        titleView.setVisibility(View.VISIBLE);
        desc.setVisibility(View.VISIBLE);
        installButton.setVisibility(View.VISIBLE);
        adChoiceImageView.setVisibility(View.VISIBLE);
        adIconArea.setVisibility(View.VISIBLE);

        ATNativeImageView atNativeImageView = new ATNativeImageView(mActivity);
        adIconArea.addView(atNativeImageView);
        atNativeImageView.setImage(customNativeAd.getIconImageUrl());

        if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
            adChoiceImageView.setImage(customNativeAd.getAdChoiceIconUrl());
        }

        // The SDK's ready-made media view, if any; only express ads use it here.
        View mediaView = customNativeAd.getAdMediaView(null);
        if (mediaView != null) {
            // Detaches the media view from any previous parent before it is added to this layout.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            if (customNativeAd.isNativeExpress()) {
                LogUtils.d(TAG, "isNativeExpress");
                titleView.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
                installButton.setVisibility(View.GONE);
                adChoiceImageView.setVisibility(View.GONE);
                adIconArea.setVisibility(View.GONE);

                adMediaArea.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimensUtils.dip2px(mActivity, 300f)));
                return;
            }
        }
        ATNativeImageView atNativeImageViewAdMedia = new ATNativeImageView(mActivity);
        String url = customNativeAd.getMainImageUrl();
        LogUtils.d(TAG, "MainImageUrl = " + url);
        // Without a main image there is nothing to show, so destroy() tears everything down;
        // show() sees the null mActivity and stops.
        if (TextUtils.isEmpty(url)) {
            LogUtils.e(TAG, "request native ad error");
            destroy();
            return;
        }
        atNativeImageViewAdMedia.setImage(customNativeAd.getMainImageUrl());
        // FIT_XY stretches the image to fill the media area, whatever its aspect ratio.
        atNativeImageViewAdMedia.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        atNativeImageViewAdMedia.setLayoutParams(layoutParams);
        adMediaArea.addView(atNativeImageViewAdMedia, layoutParams);

        titleView.setText(customNativeAd.getTitle());
        desc.setText(customNativeAd.getDescriptionText());
        installButton.setText(customNativeAd.getCallToActionText());

        // Only the install button and the main image become clickable, and so only they can set
        // mOnReward.
        mClickView.add(installButton);
        mClickView.add(atNativeImageViewAdMedia);
    }
}
