/*
 * Stand-in for the TopOn ad network SDK (not available here): a splash ad. loadAd() answers on
 * the main looper: a non-empty placement id fills, an empty one fails with code 2001. show() puts
 * a plain view into the container, reports the show on the main looper and dismisses the ad
 * 3000 ms later. onDestory() drops whatever is still pending.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private final ATSplashAdListener mListener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo, ATSplashAdListener listener, int fetchTimeout) {
        this(context, placementId, listener);
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> localExtra) {
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPlacementId)) {
                    mListener.onNoAdError(new AdError("2001", "placement id is empty, no fill"));
                } else {
                    mListener.onAdLoaded();
                }
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        View adView = new View(activity);
        adView.setBackgroundColor(Color.DKGRAY);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ATAdInfo info = new ATAdInfo();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow(info);
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onAdDismiss(info);
            }
        }, 3000);
    }

    public void onDestory() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
