/*
 * Stand-in for the TopOn ad network SDK (not available here): the data of a native ad. The
 * stand-in fills every ad with the same self-rendered content (no template, no media view, no
 * AdChoices icon); its urls are never fetched.
 */
package com.anythink.nativead.unitgroup.api;

import android.view.View;
import android.view.ViewGroup;

public class CustomNativeAd {

    public String getTitle() {
        return "TopOn stand-in ad";
    }

    public String getDescriptionText() {
        return "A native ad served by the TopOn stand-in";
    }

    public String getIconImageUrl() {
        return "https://ad.example/topon/icon.png";
    }

    public String getMainImageUrl() {
        return "https://ad.example/topon/main.jpg";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getAdChoiceIconUrl() {
        return "";
    }

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdMediaView(ViewGroup parent) {
        return null;
    }

    public View getAdMediaView(ViewGroup parent, int width) {
        return null;
    }
}
