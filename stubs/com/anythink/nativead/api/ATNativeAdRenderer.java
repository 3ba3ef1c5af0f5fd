/*
 * Stand-in for the TopOn ad network SDK (not available here): the app's renderer, which builds
 * the view of a native ad and fills it with the ad's data.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer<T extends CustomNativeAd> {

    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
