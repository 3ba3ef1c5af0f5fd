/*
 * Stand-in for the TopOn ad network SDK (not available here): one loaded native ad. It renders
 * through the app's renderer; prepare() reports the impression on the main looper, reports a
 * click of any given click view, and adds its own close button ("×") to the ad view.
 */
package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ATAdInfo mAdInfo = new ATAdInfo();
    private final CustomNativeAd mCustomNativeAd = new CustomNativeAd();
    private ATNativeEventListener mEventListener;
    private ATNativeDislikeListener mDislikeListener;

    NativeAd() {
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        mEventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        mDislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View adView = renderer.createView(view.getContext(), mAdInfo.getNetworkFirmId());
        renderer.renderAdView(adView, mCustomNativeAd);
        view.addView(adView);
    }

    public void prepare(final ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEventListener != null) {
                    mEventListener.onAdImpressed(view, mAdInfo);
                }
            }
        });
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventListener != null) {
                        mEventListener.onAdClicked(view, mAdInfo);
                    }
                }
            });
        }
        TextView close = new TextView(view.getContext());
        close.setText("×");
        close.setContentDescription("ad close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDislikeListener != null) {
                    mDislikeListener.onAdCloseButtonClick(view, mAdInfo);
                }
            }
        });
        view.addView(close, layoutParams != null ? layoutParams
                : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public ATAdInfo getAdInfo() {
        return mAdInfo;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Ends the ad: a pending impression is dropped and later clicks report nothing.
     */
    public void destory() {
        mHandler.removeCallbacksAndMessages(null);
        mEventListener = null;
        mDislikeListener = null;
    }
}
