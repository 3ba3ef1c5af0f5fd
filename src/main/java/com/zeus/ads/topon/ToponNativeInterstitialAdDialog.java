/*
 * A dialog with a transparent window background that can pass every touch to an observer. The
 * constructors that take no style resolve "zeus_ads_dialog_style" from the host package. Unless
 * cancelable is true, back presses and outside touches cannot close it.
 */
package com.zeus.ads.topon;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.Window;

public class ToponNativeInterstitialAdDialog extends Dialog {

    public ToponNativeInterstitialAdDialog(Context context) {
        this(context, false);
    }

    public ToponNativeInterstitialAdDialog(Context context, boolean cancelable) {
        this(context, context.getResources().getIdentifier("zeus_ads_dialog_style", "style", context.getPackageName()), cancelable);
    }

    public ToponNativeInterstitialAdDialog(Context context, int themeResId) {
        this(context, themeResId, false);
    }

    public ToponNativeInterstitialAdDialog(Context context, int style, boolean cancelable) {
        super(context, style);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setTitle(null);

        if (!cancelable) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // The observer sees each touch first, and normal dispatch then runs unchanged, so the
        // observer cannot consume it.
        if (mListener != null) {
            mListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private OnDispatchTouchEvent mListener;

    public void setOnDispatchTouchEvent(OnDispatchTouchEvent listener) {
        mListener = listener;
    }

    public interface OnDispatchTouchEvent {
        void dispatchTouchEvent(MotionEvent ev);
    }
}
