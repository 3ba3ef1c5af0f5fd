/*
 * Wraps an ATBannerView for one placement behind IBannerAd. The constructor builds and sizes the
 * view. show(scene) stores the scene and starts a load, and the SDK listener forwards each result
 * to the caller's IBannerAdListener and reports a matching analytics event. The banner is put into
 * the supplied container only once a load succeeds. hide() empties and hides that container and
 * reports a close if a banner was showing. destroy() hides, releases the view and drops the
 * references, after which show() reports an error instead of loading.
 */
package com.zeus.ads.topon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

/**
 * topon banner广告
 */
public class ToponBannerAd implements IBannerAd {

    private static final String TAG = ToponBannerAd.class.getName();

    private Activity mActivity;
    private ATBannerView mBannerView;
    private IBannerAdListener mListener;
    private String mPosId;
    private String mScene;
    /**
     * True from onBannerShow until onBannerClose or hide(); lets hide() send onAdClose only for a
     * banner that is actually on screen, and at most once.
     */
    private boolean mShowing;

    /**
     * May be null; then the banner is loaded and tracked but never attached, and hide() only
     * handles the close notification.
     */
    private ViewGroup mContainer;

    public ToponBannerAd(Activity activity, String posId, ViewGroup container) {
        this.mActivity = activity;
        this.mPosId = posId;
        this.mContainer = container;
        // mPosId must be assigned before this call because init reads the field to set the
        // placement id.
        init(mActivity);
    }

    private void init(Activity activity) {
        mBannerView = new ATBannerView(mActivity);
        mBannerView.setPlacementId(mPosId);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                LogUtils.d(TAG, "[topon banner ad onBannerLoaded] ");
                if (mListener != null) {
                    mListener.onAdLoaded();
                }

                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.setEventName("sdk_request_ad_success");
                eventInfo.setScene(mScene);
                eventInfo.setAdType(AdType.BANNER);
                eventInfo.setAdPlat(AdPlatform.TOPON_AD);
                eventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(eventInfo);

                // Attaching happens only here, after a successful load, so the container keeps its
                // earlier content until an ad is actually filled.
                addContainerView(mBannerView);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LogUtils.e(TAG, "[topon banner ad onBannerFailed] error" + adError.printStackTrace());
                if (mListener != null) {
                    mListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
                }

                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.setEventName("sdk_request_ad_failed");
                eventInfo.setScene(mScene);
                eventInfo.setAdType(AdType.BANNER);
                eventInfo.setAdPlat(AdPlatform.TOPON_AD);
                eventInfo.setAdPosId(mPosId);
                eventInfo.setMsg("code=" + adError.getCode() + ",msg=" + adError.getDesc());
                ZeusAdsAnalytics.adEvent(eventInfo);
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                LogUtils.d(TAG, "[topon banner ad onBannerClicked] ");
                if (mListener != null) {
                    mListener.onAdClick(AdPlatform.TOPON_AD, mPosId);
                }

                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.setEventName("click_ad");
                eventInfo.setScene(mScene);
                eventInfo.setAdType(AdType.BANNER);
                eventInfo.setAdPlat(AdPlatform.TOPON_AD);
                eventInfo.setAdPosId(mPosId);
                // The ad-source network is resolved from the SDK's network firm id through
                // TopOnAdUtils; the click event carries no eCPM or revenue, unlike the show event.
                eventInfo.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
                eventInfo.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
                eventInfo.setAdExtraPosId(atAdInfo.getAdsourceId());
                ZeusAdsAnalytics.adEvent(eventInfo);
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                LogUtils.d(TAG, "[topon banner ad onBannerShow] ");
                // Set before notifying the listener so that a hide() triggered from onAdShow
                // already sees the banner as showing.
                mShowing = true;
                if (mListener != null) {
                    mListener.onAdShow(AdPlatform.TOPON_AD, mPosId);
                }

                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.setEventName("show_ad");
                eventInfo.setScene(mScene);
                eventInfo.setAdType(AdType.BANNER);
                eventInfo.setAdPlat(AdPlatform.TOPON_AD);
                eventInfo.setAdPosId(mPosId);
                eventInfo.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
                eventInfo.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
                eventInfo.setAdExtraPosId(atAdInfo.getAdsourceId());
                // Only the show event records eCPM, publisher revenue and currency, so revenue
                // analytics are tied to impressions.
                eventInfo.setEcpm((float) atAdInfo.getEcpm());
                eventInfo.setRevenue(atAdInfo.getPublisherRevenue().floatValue());
                eventInfo.setCurrency(atAdInfo.getCurrency());
                ZeusAdsAnalytics.adEvent(eventInfo);
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                LogUtils.d(TAG, "[topon banner ad onBannerClose] ");
                // Clearing the flag here means a later hide() does not send a second onAdClose for
                // the same banner.
                mShowing = false;
                if (mListener != null) {
                    mListener.onAdClose(AdPlatform.TOPON_AD, mPosId);
                }
            }

            // Auto-refresh results are only logged; neither the listener nor analytics is told.
            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                LogUtils.d(TAG, "[topon banner ad onBannerAutoRefreshed] ");
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                LogUtils.e(TAG, "[topon banner ad onBannerAutoRefreshFail] " + adError.printStackTrace());
            }
        });

        // Banner width-to-height ratio is 6.4:1. A portrait screen 1080 px wide gives 1080 x 168
        // (168.75 truncated). In a landscape game, a 2340 px width is halved to 1170, giving 1170
        // x 182.
        float ratio = 6.4F;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (ZeusSDK.getInstance().isLandscapeGame()) {
            screenWidth = screenWidth / 2;
        }
        int height = (int) (screenWidth / ratio);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, height, Gravity.CENTER);
        mBannerView.setLayoutParams(layoutParams);
    }

    @Override
    public void setAdListener(IBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void show(String scene) {
        // The scene is stored even on the destroyed path, and every later callback event is
        // stamped with it.
        mScene = scene;
        if (mBannerView != null) {
            LogUtils.d(TAG, "[topon banner ad posId] " + mPosId);
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.setEventName("sdk_request_ad");
            eventInfo.setScene(mScene);
            eventInfo.setAdType(AdType.BANNER);
            eventInfo.setAdPlat(AdPlatform.TOPON_AD);
            eventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(eventInfo);

            // Asynchronous; the outcome comes back through onBannerLoaded or onBannerFailed, which
            // also handle attaching and analytics.
            mBannerView.loadAd();
        } else {
            LogUtils.e(TAG, "[topon banner ad is destroy] ");
            if (mListener != null) {
                mListener.onAdError(-1, "topon banner ad is destroy.");
            }
        }
    }

    private void addContainerView(View bannerView) {
        if (mContainer != null && bannerView != null) {
            // Clearing first keeps a reload from stacking banners and removes any other views the
            // container held.
            mContainer.removeAllViews();
            mContainer.addView(bannerView);

            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        // Runs even when nothing was shown, so the container is always left empty and GONE.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.TOPON_AD, mPosId);
            }
        }
    }

    @Override
    public void destroy() {
        // hide() runs before mListener is cleared so that a showing banner still delivers its
        // onAdClose.
        hide();

        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
        mListener = null;
        this.mActivity = null;
    }
}
