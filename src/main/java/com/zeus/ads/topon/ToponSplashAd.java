/*
 * Wraps the TopOn splash SDK behind the ISplashAd interface. A call to show() inflates a splash
 * layout into the caller's container, builds an ATSplashAd, records a request event and starts
 * loading. The anonymous ATSplashAdListener then drives the rest: it forwards each SDK callback to
 * the ISplashAdListener, records an analytics event, and on load renders the ad into the inner
 * frame found during layout inflation. A posId given as a JSON object is parsed into a mediation
 * request config through getATMediationRequestInfo, and destroy() releases the SDK ad and drops
 * the activity and listener.
 */
package com.zeus.ads.topon;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.network.ks.KSATRequestInfo;
import com.anythink.network.mintegral.MintegralATRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.topon.utils.TopOnAdUtils;
import com.zeus.log.api.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ToponSplashAd implements ISplashAd {

    private static final String TAG = ToponSplashAd.class.getName();
    private Activity mActivity;
    private ViewGroup mContainer;
    private ISplashAdListener mListener;
    private ATSplashAd mATSplashAd;

    private RelativeLayout mLogoView;
    private TextView mDesView;
    private TextView mTitleView;
    private ImageView mLogoIconView;

    /**
     * Ad position id used in every analytics event and listener callback; when given as a JSON
     * config it is replaced by the topon_splashId value during init().
     */
    private String mPosId;
    /**
     * Frame inside the inflated layout into which onAdLoaded renders the ad; it is set by init()
     * and must exist before loading finishes.
     */
    private FrameLayout splashContainer;
    /**
     * Scene of the latest show() call, attached to every analytics event the listener sends
     * afterwards.
     */
    private String mScene;

    private String mTitle;
    private String mDesc;

    public ToponSplashAd(Activity activity, ViewGroup container, String posId, String title, String desc) {
        mActivity = activity;
        mContainer = container;
        mPosId = posId;
        mTitle = title;
        mDesc = desc;
    }

    @Override
    public void setAdListener(ISplashAdListener listener) {
        mListener = listener;
    }

    @Override
    public void show(String scene) {
        // The scene is stored before any check, so callbacks from this load report it even if the
        // container check later fails.
        mScene = scene;
        // Without an activity or container nothing is inflated or loaded and the listener receives
        // code -1 with an empty message. After destroy() the activity and listener are both null,
        // so a later show() does nothing at all.
        if (mActivity != null && mContainer != null) {
            init(mActivity, mContainer, mTitle, mDesc);
            // The request event is recorded only once an ATSplashAd exists, so it always precedes
            // the success or failure event for the same load.
            if (mATSplashAd != null) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.SPLASH);
                adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
                mATSplashAd.loadAd();
            }
        } else {
            if (mListener != null) {
                mListener.onAdError(-1, "");
            }
        }
    }

    private void init(Activity activity, ViewGroup container, String title, String des) {
        // Layout and view ids are looked up by name at runtime through getIdentifier, so the
        // resources must exist under these names in the host app's package.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(activity.getResources().getIdentifier("zeus_ads_topon_layout_splash_2", "layout", activity.getPackageName()), null);
        splashContainer = view.findViewById(activity.getResources().getIdentifier("zeus_ads_topon_splash_container", "id", activity.getPackageName()));
        mLogoView = view.findViewById(activity.getResources().getIdentifier("zeus_ads_topon_splash_logo_view", "id", activity.getPackageName()));
        if (mLogoView != null) {
            mLogoView.setVisibility(View.VISIBLE);
        }
        mDesView = view.findViewById(activity.getResources().getIdentifier("zeus_ads_topon_splash_desc", "id", activity.getPackageName()));
        mTitleView = view.findViewById(activity.getResources().getIdentifier("zeus_ads_topon_splash_title", "id", activity.getPackageName()));
        mLogoIconView = view.findViewById(activity.getResources().getIdentifier("zeus_ads_topon_splash_logo", "id", activity.getPackageName()));
        // The title and logo bar appear only when both title and description are non-empty;
        // otherwise the whole logo view is hidden.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(des)) {
            // Long texts are cut to fit the bar: a title of "Super Puzzle Adventure" becomes
            // "Super Pu" (8 characters), and a description of "Tap to start playing now" becomes
            // "Tap to start " (13 characters).
            String realTitle = title.length() > 8 ? title.substring(0, 8) : title;
            String realDes = des.length() > 13 ? des.substring(0, 13) : des;
            mTitleView.setText(realTitle);
            mDesView.setText(realDes);
            try {
                // The app's own launcher icon fills the logo slot; a lookup failure is only
                // printed, and the bar still shows its texts.
                PackageManager packageManager = activity.getPackageManager();
                String packageName = activity.getPackageName();
                Drawable ico = packageManager.getApplicationIcon(packageName);
                if (ico != null && mLogoIconView != null) {
                    mLogoIconView.setImageDrawable(ico);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mLogoView.setVisibility(View.GONE);
        }
        // A repeated show() replaces the previous splash: its ad is destroyed and its layout
        // removed, so the container holds one copy.
        if (mATSplashAd != null) {
            mATSplashAd.onDestory();
        }
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // A posId written as a JSON object carries a custom mediation request config
        if (!TextUtils.isEmpty(mPosId) && mPosId.startsWith("{") && mPosId.endsWith("}")) {
            try {
                // Any missing or mistyped key throws JSONException, which is caught below so the
                // plain constructor at the end is used instead.
                JSONObject jsonObject = new JSONObject(mPosId);
                String topon_splashId = jsonObject.getString("topon_splashId");
                // mPosId is replaced as soon as the splash id is read, so events carry the inner
                // id and a later show() no longer sees a JSON string, taking the plain path.
                mPosId = topon_splashId;
                int topon_networkId = jsonObject.getInt("topon_networkId");
                String topon_adSourceId = jsonObject.getString("topon_adSourceId");
                LogUtils.d(TAG, "topon_splashId = " + topon_splashId + "; topon_networkId = " + topon_networkId + "; topon_adSourceId = " + topon_adSourceId);
                // The network_params object holds the per-network keys that
                // getATMediationRequestInfo reads for the chosen network id.
                JSONObject networkParams = jsonObject.getJSONObject("network_params");
                if (!TextUtils.isEmpty(topon_splashId)) {
                    ATMediationRequestInfo atMediationRequestInfo = getATMediationRequestInfo(networkParams, topon_networkId, topon_adSourceId);
                    if (atMediationRequestInfo != null) {
                        // The mediation-config constructor is used only when a request info could
                        // be built; the return skips the default construction below.
                        mATSplashAd = new ATSplashAd(activity, topon_splashId, atMediationRequestInfo, splashAdListener, 5000);
                        ATSplashAd.checkSplashDefaultConfigList(activity, topon_splashId, null);
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a plain posId, for a JSON config that failed to parse, or when no request
        // info could be built for its network id.
        mATSplashAd = new ATSplashAd(activity, mPosId, splashAdListener);
    }

    /**
     * Single listener shared by every ATSplashAd this object creates; it reads the current mPosId,
     * mScene and mListener at callback time.
     */
    private ATSplashAdListener splashAdListener = new ATSplashAdListener() {
        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[topon splash ad onAdLoaded] ");
            if (mListener != null) {
                mListener.onAdLoaded();
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("sdk_request_ad_success");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.SPLASH);
            adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);

            if (mATSplashAd != null) {
                mATSplashAd.show(mActivity, splashContainer);
            }
        }

        @Override
        public void onNoAdError(AdError adError) {
            LogUtils.e(TAG, "[topon splash ad onNoAdError] " + adError.printStackTrace());
            if (mListener != null) {
                mListener.onAdError(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("sdk_request_ad_failed");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.SPLASH);
            adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
            adsEventInfo.setAdPosId(mPosId);
            adsEventInfo.setMsg("code=" + adError.getCode() + ",msg=" + adError.getDesc());
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon splash ad onAdShow] ");
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.TOPON_AD, mPosId);
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.SPLASH);
            adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
            adsEventInfo.setAdPosId(mPosId);
            adsEventInfo.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
            adsEventInfo.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
            adsEventInfo.setAdExtraPosId(atAdInfo.getAdsourceId());
            adsEventInfo.setEcpm((float) atAdInfo.getEcpm());
            adsEventInfo.setRevenue(atAdInfo.getPublisherRevenue().floatValue());
            adsEventInfo.setCurrency(atAdInfo.getCurrency());
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon splash ad onAdClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.TOPON_AD, mPosId);
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.SPLASH);
            adsEventInfo.setAdPlat(AdPlatform.TOPON_AD);
            adsEventInfo.setAdPosId(mPosId);
            adsEventInfo.setAdSourcePlat(TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()));
            adsEventInfo.setAdSourcePosId(atAdInfo.getNetworkPlacementId());
            adsEventInfo.setAdExtraPosId(atAdInfo.getAdsourceId());
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onAdDismiss(ATAdInfo atAdInfo) {
            LogUtils.d(TAG, "[topon splash ad onAdDismissed] ");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.TOPON_AD, mPosId);
            }
        }
    };

    /**
     * Builds a network-specific request config from the keys in networkParams and tags it with the
     * ad source id. It returns null when the network id is zero or negative, when networkParams is
     * null, when the id is not one of the four handled cases, or when a required key is missing,
     * because the JSONException is thrown before any assignment.
     */
    private ATMediationRequestInfo getATMediationRequestInfo(JSONObject networkParams, int topon_networkId, String topon_adSourceId) {
        ATMediationRequestInfo atMediationRequestInfo = null;
        if (topon_networkId <= 0 || networkParams == null) {
            return null;
        }
        switch (topon_networkId) {
            // Case 6 needs four keys (app id, app key, placement id, unit id) for a
            // MintegralATRequestInfo.
            case 6:
                try {
                    String min_appid = networkParams.getString("min_appId");
                    String min_appkey = networkParams.getString("min_appkey");
                    String min_placement_id = networkParams.getString("min_placementId");
                    String min_unitid = networkParams.getString("min_unitId");
                    LogUtils.d(TAG, "min_appid = " + min_appid + "; min_appkey = " + min_appkey + "; min_placement_id = " + min_placement_id + "; min_unitid" + min_unitid);
                    atMediationRequestInfo = new MintegralATRequestInfo(min_appid, min_appkey, min_placement_id, min_unitid);
                    atMediationRequestInfo.setAdSourceId(topon_adSourceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Case 8 needs an app id and unit id for a GDTATRequestInfo.
            case 8:
                try {
                    String gdt_appid = networkParams.getString("gdt_appId");
                    String gdt_unitId = networkParams.getString("gdt_unitId");
                    LogUtils.d(TAG, "gdt_appid = " + gdt_appid + "; gdt_unitId = " + gdt_unitId);
                    atMediationRequestInfo = new GDTATRequestInfo(gdt_appid, gdt_unitId);
                    atMediationRequestInfo.setAdSourceId(topon_adSourceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Case 15 also requires a boolean csj_isTemplate key; a missing or non-boolean value
            // makes the lookup fail and the result stays null.
            case 15:
                try {
                    String csj_appId = networkParams.getString("csj_appId");
                    String csj_slotId = networkParams.getString("csj_slotId");
                    boolean csj_isTemplate = networkParams.getBoolean("csj_isTemplate");
                    LogUtils.d(TAG, "csj_appId = " + csj_appId + "; csj_slotId = " + csj_slotId + "; csj_isTemplate = " + csj_isTemplate);
                    atMediationRequestInfo = new TTATRequestInfo(csj_appId, csj_slotId, csj_isTemplate);
                    atMediationRequestInfo.setAdSourceId(topon_adSourceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Case 28 needs an app id and position id for a KSATRequestInfo.
            case 28:
                try {
                    String ks_appId = networkParams.getString("ks_appId");
                    String ks_positionId = networkParams.getString("ks_positionId");
                    LogUtils.d(TAG, "ks_appId = " + ks_appId + "; ks_positionId = " + ks_positionId);
                    atMediationRequestInfo = new KSATRequestInfo(ks_appId, ks_positionId);
                    atMediationRequestInfo.setAdSourceId(topon_adSourceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return atMediationRequestInfo;
    }

    @Override
    public void destroy() {
        // Only the SDK ad, activity and listener are released; the inflated views stay in the
        // caller's container.
        if (mATSplashAd != null) {
            mATSplashAd.onDestory();
        }
        mATSplashAd = null;
        mActivity = null;
        mListener = null;
    }
}
