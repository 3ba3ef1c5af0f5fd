/*
 * Stand-in for the TopOn ad network SDK (not available here): an image view that shows an ad
 * image by url. Nothing is downloaded: setImage keeps the url as the view's tag and shows a plain
 * grey fill.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        setTag(url);
        setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }
}
