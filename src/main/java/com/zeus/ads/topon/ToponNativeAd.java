/*
 * Wraps a TopOn ATNative loader as an INativeAd and also serves as its renderer, so the SDK calls
 * back into createView and renderAdView to build the ad layout, which is looked up by resource
 * name in the host package. load() starts at most one request at a time, guarded by mLoading and
 * an 8-second handler timeout. The network listener in init() stores the result in mNativeAdTemp
 * and answers the single pending OnAdLoadListener. show() moves that ad into mNativeAd, renders
 * and prepares it inside the caller's container and overlays a close button. hide() destroys the
 * shown ad and, once an impression has been reported, requests the next one with load(null).
 */
package com.zeus.ads.topon;

import android.app.Activity;
import android.content.Context;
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
import android.widget.RelativeLayout;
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
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.utils.DimensUtils;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc TopOn 信息流广告
 */
public class ToponNativeAd implements INativeAd, ATNativeAdRenderer<CustomNativeAd> {

    private static final String TAG = ToponNativeAd.class.getName();
    /**
     * Used as Message.what so handleMessage can recognise the timeout; the load callbacks cancel
     * it with removeCallbacksAndMessages(null).
     */
    private static final int LOADING_TIMEOUT = 1;
    private Activity mActivity;
    private ViewGroup mContainer;
    private String mPosId;
    private INativeAdListener mListener;
    /**
     * Becomes true only in onAdImpressed, not in show(). While it is true, load() refuses, and
     * hide() reports onAdClose and preloads only when it is true.
     */
    private boolean mShowing;
    private ATNative mATNativeLoader;
    /**
     * mNativeAd is the ad currently placed in mContainer; mNativeAdTemp is a loaded ad that has
     * not been shown yet. show() moves the second into the first and clears it, so isReady() turns
     * false after each show.
     */
    private NativeAd mNativeAd;
    private NativeAd mNativeAdTemp;

    /**
     * Holds the single caller waiting on the current request. It is nulled after the first of
     * loaded, error or timeout reports, so each request answers it at most once; a late load
     * success after a timeout still fills mNativeAdTemp but notifies no one.
     */
    private OnAdLoadListener mAdLoadListener;
    private View mNativeContainer;
    private Button native_ad_close;
    private View native_close_container;
    /**
     * Sizes in pixels passed to the SDK on each request; zero or negative values fall back to the
     * dp defaults in load().
     */
    private int mNativeHeight;
    private int mNativeWidth;

    /**
     * Set by renderAdView when the SDK supplies an express (template) view, read by show() to
     * decide on the close button, and reset by hide().
     */
    private boolean isNativeExpress = false;
    private Handler mHandler;
    private boolean mLoading;

    /**
     * Network type given to createView, read later by renderAdView to decide whether the text ad
     * label replaces a missing ad-choice icon.
     */
    private int mNetworkType;
    private boolean mLifecycleListenerAdded;

    private String mScene;
    /**
     * Routes the SDK's own close button through hide(), so it behaves like the close button
     * inflated in init().
     */
    private ATNativeDislikeListener mATNativeDislikeListener = new ATNativeDislikeListener() {
        @Override
        public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            hide();
        }
    };

    private ATNativeEventListener mATNativeEventListener = new ATNativeEventListener() {
        @Override
        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon native ad onAdImpressed] ");
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.TOPON_AD, mPosId);
            }

            // An ad that is rendered but never reported as impressed leaves this false, so hide()
            // then destroys it without onAdClose and without loading a replacement.
            mShowing = true;

            // Network, placement, ecpm and revenue come from the ATAdInfo of this impression, so
            // they describe the source network that served the ad, while mPosId stays the TopOn
            // placement.
            AdsEventInfo event = new AdsEventInfo();
            event.setEventName("show_ad");
            event.setScene(mScene);
            event.setAdType(AdType.NATIVE);
            event.setAdPlat(AdPlatform.TOPON_AD);
            event.setAdPosId(mPosId);
            event.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
            event.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
            event.setAdExtraPosId(atAdInfo.getAdsourceId());
            event.setEcpm((float) atAdInfo.getEcpm());
            event.setRevenue(atAdInfo.getPublisherRevenue().floatValue());
            event.setCurrency(atAdInfo.getCurrency());
            ZeusAdsAnalytics.adEvent(event);
        }

        @Override
        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon native ad onAdClicked] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.TOPON_AD, mPosId);
            }

            // Built the same way as the impression event, with only the event name differing, so
            // analytics can join clicks to shows by the same fields.
            AdsEventInfo event = new AdsEventInfo();
            event.setEventName("click_ad");
            event.setScene(mScene);
            event.setAdType(AdType.NATIVE);
            event.setAdPlat(AdPlatform.TOPON_AD);
            event.setAdPosId(mPosId);
            event.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
            event.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
            event.setAdExtraPosId(atAdInfo.getAdsourceId());
            event.setEcpm((float) atAdInfo.getEcpm());
            event.setRevenue(atAdInfo.getPublisherRevenue().floatValue());
            event.setCurrency(atAdInfo.getCurrency());
            ZeusAdsAnalytics.adEvent(event);
        }

        @Override
        public void onAdVideoStart(ATNativeAdView atNativeAdView) {
            LogUtils.d(TAG, "[topon native ad onAdVideoStart] ");
        }

        @Override
        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
            LogUtils.d(TAG, "[topon native ad onAdVideoEnd] ");
        }

        @Override
        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
            LogUtils.d(TAG, "[topon native ad onAdVideoProgress] ");
        }
    };

    /**
     * 点击事件列表
     */
    List<View> mClickView = new ArrayList<>();

    /**
     * The handler is bound to the main looper, so the timeout in handleMessage runs on the UI
     * thread whatever thread called load().
     */
    public ToponNativeAd(Activity activity, String posId, int nativeWidthPx, int nativeHeightPx) {
        mActivity = activity;
        mPosId = posId;
        mNativeWidth = nativeWidthPx;
        mNativeHeight = nativeHeightPx;
        init();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Example: load() at t=0 with no SDK callback by t=8000 ms clears mLoading and
                // sends -1 to the waiting listener, so a later load() issues a new request instead
                // of being refused.
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                    if (mAdLoadListener != null) {
                        mAdLoadListener.onAdError(-1, "topon native ad load timeout");
                        mAdLoadListener = null;
                    }
                }
            }
        };
    }

    /**
     * Both the close layout and its button id are resolved with getIdentifier against the host
     * package, so they must exist in the app's resources under these exact names.
     */
    private void init() {

        native_close_container = LayoutInflater.from(mActivity.getApplicationContext()).inflate(mActivity.getResources().getIdentifier("zeus_ads_topon_native_close_btn", "layout", mActivity.getPackageName()), null);
        native_ad_close = native_close_container.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_close", "id", mActivity.getPackageName()));

        native_ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        // This listener is the only place mNativeAdTemp is filled; it answers mAdLoadListener and
        // logs request success or failure to analytics.
        mATNativeLoader = new ATNative(mActivity, mPosId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogUtils.d(TAG, "[topon native ad onNativeAdLoaded]");

                if (mHandler != null) {
                    // Cancels the pending timeout so the same request cannot also be reported as
                    // timed out.
                    mHandler.removeCallbacksAndMessages(null);
                }

                mLoading = false;
                if (mATNativeLoader != null) {
                    // The loader can report success while returning no ad; that case goes to the
                    // else branch and is answered as an error.
                    mNativeAdTemp = mATNativeLoader.getNativeAd();

                    if (mNativeAdTemp != null) {
                        if (mAdLoadListener != null) {
                            mAdLoadListener.onAdLoaded();
                            mAdLoadListener = null;
                        }

                        // Listeners are attached to each newly loaded ad before show() prepares
                        // it, so its impression, click and close events reach this class.
                        mNativeAdTemp.setDislikeCallbackListener(mATNativeDislikeListener);
                        mNativeAdTemp.setNativeEventListener(mATNativeEventListener);

                        // One listener, added on the first successful load, serves every ad. The
                        // callbacks read mNativeAd when they fire, so they act on the ad currently
                        // shown, not the one just loaded, and do nothing while nothing is shown.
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

                        AdsEventInfo event = new AdsEventInfo();
                        event.setEventName("sdk_request_ad_success");
                        event.setScene(mScene);
                        event.setAdType(AdType.NATIVE);
                        event.setAdPlat(AdPlatform.TOPON_AD);
                        event.setAdPosId(mPosId);
                        ZeusAdsAnalytics.adEvent(event);
                    } else {
                        if (mAdLoadListener != null) {
                            mAdLoadListener.onAdError(-1, "native ad is null");
                            mAdLoadListener = null;
                        }
                    }
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // The listener is answered before mLoading is cleared, so a load() called from
                // inside onAdError still sees a request in flight and is refused with "is
                // loading".
                LogUtils.e(TAG, "[topon native ad onNativeAdLoadFail] " + adError.printStackTrace());
                if (mAdLoadListener != null) {
                    mAdLoadListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
                    mAdLoadListener = null;
                }

                mLoading = false;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }

                AdsEventInfo event = new AdsEventInfo();
                event.setEventName("sdk_request_ad_failed");
                event.setScene(mScene);
                event.setAdType(AdType.NATIVE);
                event.setAdPlat(AdPlatform.TOPON_AD);
                event.setAdPosId(mPosId);
                event.setMsg("code=" + adError.getCode() + ",msg=" + adError.getDesc());
                ZeusAdsAnalytics.adEvent(event);
            }
        });
    }

    @Override
    public void setAdListener(INativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        // True only while a loaded ad waits unshown; false before the first load, after show() and
        // after destroy().
        boolean isReady = false;
        if (mATNativeLoader != null && mNativeAdTemp != null) {
            isReady = true;
            LogUtils.d(TAG, "[topon native ad ready]" + isReady);
        }
        return isReady;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // mActivity is null only after destroy(), which renderAdView also calls when an ad has no
        // main image.
        if (mActivity != null) {

            // An impressed ad is still on screen, so a new request is refused rather than
            // replacing the pending one.
            if (mShowing) {
                if (listener != null) {
                    listener.onAdError(-1, "topon native ad is showing");
                }
            } else {

                // Re-creates the loader when it is missing, using the same mActivity and mPosId.
                if (mATNativeLoader == null) {
                    init();
                }

                if (mATNativeLoader != null) {
                    // An ad already waiting is answered at once without a new request, and
                    // mAdLoadListener is left unchanged.
                    if (mNativeAdTemp != null) {
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    } else {

                        // Only one request at a time: a second caller gets an error at once while
                        // the first caller keeps waiting for the result.
                        if (mLoading) {
                            if (listener != null) {
                                LogUtils.w(TAG, "[topon native ad is loading] " + mPosId);
                                listener.onAdError(-1, "topon native ad is loading");
                            }
                        } else {
                            mAdLoadListener = listener;
                            mLoading = true;

                            if (mHandler != null) {
                                // LOADING_TIMEOUT is a message code, not a duration. After 8000 ms
                                // it clears mLoading so that a later load() can request again, and
                                // reports the timeout to mAdLoadListener. It does not cancel the
                                // request.
                                mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
                            }

                            AdsEventInfo event = new AdsEventInfo();
                            event.setEventName("sdk_request_ad");
                            event.setScene(mScene);
                            event.setAdType(AdType.NATIVE);
                            event.setAdPlat(AdPlatform.TOPON_AD);
                            event.setAdPosId(mPosId);
                            ZeusAdsAnalytics.adEvent(event);

                            Map<String, Object> localExtra = new HashMap<>();
                            LogUtils.d(TAG,"mNativeWidth = "+mNativeWidth + "mNativeHeight = " + mNativeHeight);
                            // Unset sizes fall back to 375 x 266 dp, converted to pixels for this
                            // activity, so a caller passing 0 for both still requests a 375 dp
                            // wide slot.
                            localExtra.put("key_width", mNativeWidth <= 0 ? DimensUtils.dip2px(mActivity, 375.0F) : mNativeWidth);
                            localExtra.put("key_height", mNativeHeight <= 0 ? DimensUtils.dip2px(mActivity, 266.0F) : mNativeHeight);
                            mATNativeLoader.setLocalExtra(localExtra);
                            mATNativeLoader.makeAdRequest();
                        }
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "[topon native ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "topon native ad is destroy.");
            }
        }
    }

    @Override
    public void show(Activity activity, ViewGroup container, String scene) {

        // The scene is stored before the readiness check, so later impression and click events
        // carry it even when this call shows nothing.
        mScene = scene;
        mContainer = container;
        if (mContainer != null) {
            // With no loaded ad, the call does nothing and reports nothing to the caller.
            if (mNativeAdTemp != null) {
                mNativeAd = mNativeAdTemp;

                // The container is cleared, and the ad view is added hidden so it does not appear
                // half-filled while the renderer populates it.
                mContainer.removeAllViews();
                ATNativeAdView atNativeAdView = new ATNativeAdView(mActivity);
                mContainer.addView(atNativeAdView);
                atNativeAdView.setVisibility(View.GONE);
                //通过ATNativeAdRenderer完成广告view创建以及数据的填充
                mNativeAd.renderAdView(atNativeAdView, this);
                if (mActivity == null) {
                    // renderAdView destroyed an ad without a main image: nothing is left to show.
                    return;
                }
                atNativeAdView.setVisibility(View.VISIBLE);
                //把广告交给SDK处理，使他具备广告能力
                mNativeAd.prepare(atNativeAdView, mClickView, null);

                // The close overlay fills the container from the top. Self-rendered ads always get
                // it; express ads get it only when the network firm id equals 8.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
                if (!isNativeExpress) {
                    mContainer.addView(native_close_container, layoutParams);
                } else {
                    //是模板
                    ATAdInfo atNativeAdInfo = mNativeAd.getAdInfo();
                    if (atNativeAdInfo.getNetworkFirmId() == 8) {
                        mContainer.addView(native_close_container, layoutParams);
                    }
                }

                mContainer.setVisibility(View.VISIBLE);

                // Clearing the waiting ad makes isReady() false, so the next load() issues a fresh
                // request.
                mNativeAdTemp = null;
            }
        }

    }

    @Override
    public void hide() {
        // Runs whether or not an ad is showing: the container is emptied and hidden, and any shown
        // ad is destroyed.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }

        if (mNativeAd != null) {
            mNativeAd.destory();
            mNativeAd = null;
        }
        isNativeExpress = false;
        if (mShowing) {
            mShowing = false;

            if (mListener != null) {
                mListener.onAdClose(AdPlatform.TOPON_AD, mPosId);
            }
            //加载下一条广告
            load(null);
        }
    }

    @Override
    public void destroy() {
        // hide() runs first, so onAdClose still reaches mListener before the listener fields are
        // nulled.
        hide();

        // A loaded but unshown ad is destroyed too, since nothing will show it after this.
        if (mNativeAdTemp != null) {
            mNativeAdTemp.destory();
            mNativeAdTemp = null;
        }

        mContainer = null;
        mATNativeLoader = null;
        mActivity = null;
        mAdLoadListener = null;
        mListener = null;
    }

    @Override
    public View createView(Context context, int networkType) {
        // Inflates with the SDK's context, but the layout id is resolved through mActivity, so
        // this needs mActivity set. Each call returns a new view for the current ad.
        mNetworkType = networkType;
        mNativeContainer = LayoutInflater.from(context).inflate(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_item", "layout", mActivity.getPackageName()), null);
        if (mNativeContainer.getParent() != null) {
            ((ViewGroup) mNativeContainer.getParent()).removeView(mNativeContainer);
        }
        return mNativeContainer;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        // Drops views registered for the previous ad so prepare() only receives this ad's
        // clickable views.
        mClickView.clear();
        TextView native_ad_title = view.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_title", "id", mActivity.getPackageName()));
        TextView native_ad_desc = view.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_desc", "id", mActivity.getPackageName()));
        TextView native_ad_logo_text = view.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_tv_native_ad_logo", "id", mActivity.getPackageName()));
        RelativeLayout native_bottom = view.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_bottom", "id", mActivity.getPackageName()));
        FrameLayout content_area_1 = view.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_content_image_area1", "id", mActivity.getPackageName()));
        FrameLayout content_area_2 = view.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_content_image_area2", "id", mActivity.getPackageName()));
        FrameLayout ad_image_area = view.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_ad_image", "id", mActivity.getPackageName()));
        ATNativeImageView native_self_adlogo = view.findViewById(mActivity.getResources().getIdentifier("zeus_ads_topon_native_self_adlogo", "id", mActivity.getPackageName()));

        // Every slot is reset to the self-rendered defaults before the branch below picks express
        // or self-rendered content.
        native_ad_title.setText("");
        native_ad_desc.setText("");
        native_ad_title.setText("");
        native_ad_logo_text.setText("");
        content_area_1.removeAllViews();
        content_area_2.removeAllViews();
        ad_image_area.removeAllViews();

        native_ad_title.setVisibility(View.VISIBLE);
        native_ad_desc.setVisibility(View.VISIBLE);
        native_self_adlogo.setVisibility(View.VISIBLE);
        ad_image_area.setVisibility(View.VISIBLE);
        native_ad_logo_text.setVisibility(View.GONE);
        // A non-null media view together with isNativeExpress() selects the express path; any
        // other case falls through to self-rendering.
        View mediaView = customNativeAd.getAdMediaView(content_area_2, content_area_2.getWidth());
        if (mediaView != null) {
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            // Express path: the SDK view fills content_area_2 and every self-rendered slot is
            // hidden, so mClickView stays empty.
            if (customNativeAd.isNativeExpress()) {//Native Express的渲染
                isNativeExpress = true;
                LogUtils.d(TAG,"isNativeExpress");
                native_ad_title.setVisibility(View.GONE);
                native_ad_desc.setVisibility(View.GONE);
                native_self_adlogo.setVisibility(View.GONE);
                ad_image_area.setVisibility(View.GONE);
                native_ad_logo_text.setVisibility(View.GONE);
                content_area_1.setVisibility(View.GONE);
                content_area_2.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return;
            }
        }
        // Self-rendered path: the icon URL goes into ad_image_area and the main image into
        // content_area_1.
        content_area_2.setVisibility(View.GONE);
        ATNativeImageView native_ad_main_image = new ATNativeImageView(mActivity);
        ad_image_area.addView(native_ad_main_image);
        native_ad_main_image.setImage(customNativeAd.getIconImageUrl());
        // Uses the ad-choice icon when one is supplied; otherwise, unless mNetworkType is 8, the
        // text label "广告" replaces it. With type 8 and no icon, the logo view stays visible
        // without an image.
        if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
            native_self_adlogo.setImage(customNativeAd.getAdChoiceIconUrl());
            native_self_adlogo.setVisibility(View.VISIBLE);
        } else {
            if (mNetworkType != 8) {
                native_self_adlogo.setVisibility(View.GONE);
                native_ad_logo_text.setVisibility(View.VISIBLE);
                native_ad_logo_text.setText("广告");
            }
        }

        ATNativeImageView native_ad_main_image1 = new ATNativeImageView(mActivity);
        String mainImgUrl = customNativeAd.getMainImageUrl();
        LogUtils.d(TAG, "MainImageUrl = " + mainImgUrl);
        // An empty main image URL calls destroy(), which nulls mActivity; show() checks for that
        // and returns before preparing the ad. Title and description stay blank in this case.
        if (TextUtils.isEmpty(mainImgUrl)) {
            destroy();
            LogUtils.e(TAG, "show native error");
        } else {
            native_ad_main_image1.setScaleType(ImageView.ScaleType.FIT_XY);
            native_ad_main_image1.setImage(customNativeAd.getMainImageUrl());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            content_area_1.addView(native_ad_main_image1, layoutParams);
            native_ad_title.setText(customNativeAd.getTitle());
            native_ad_desc.setText(customNativeAd.getDescriptionText());
            //把可以点击的view添加到mClickView里面去
            mClickView.add(native_ad_main_image1);
            mClickView.add(native_bottom);
        }
    }
}
