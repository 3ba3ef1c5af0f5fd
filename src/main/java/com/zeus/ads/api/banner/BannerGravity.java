/*
 * Banner positions carrying Android gravity flags, which ZeusBannerAd reads for the container's
 * layout.
 */
package com.zeus.ads.api.banner;

import android.view.Gravity;

/**
 * banner在屏幕中的位置
 */
public enum BannerGravity {
    BOTTOM(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    final int gravity;

    BannerGravity(int gravity) {
        this.gravity = gravity;
    }
}
