/*
 * Stand-in for the TopOn ad network SDK (not available here): the banner view. loadAd answers on
 * the main looper: a non-empty placement id fills (loaded, then shown), an empty one fails with
 * code 2001. destroy() drops an answer still pending.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPlacementId;
    private ATBannerListener mListener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPlacementId)) {
                    mListener.onBannerFailed(new AdError("2001", "placement id is empty, no fill"));
                } else {
                    mListener.onBannerLoaded();
                    mListener.onBannerShow(new ATAdInfo());
                }
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
