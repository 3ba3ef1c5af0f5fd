/*
 * Runs four TopOn ad wrappers in turn on one activity: fullscreen video, native, native
 * interstitial and splash. Each step sets a printing listener, loads the ad and shows it, calling
 * AppMain.settle between steps. For native and interstitial ads it clicks the call-to-action and
 * close views, which it finds by resource name. The interstitial's views are searched in the
 * latest dialog recorded by Robolectric's ShadowDialog. The splash step prints the text bound into
 * its title and description views.
 */
package com.unity3d.player.run;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.topon.ToponFullscreenVideoAd;
import com.zeus.ads.topon.ToponNativeAd;
import com.zeus.ads.topon.ToponNativeInterstitialAd;
import com.zeus.ads.topon.ToponSplashAd;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Plays the Zeus ads core's part for the TopOn ad types the bridge never asks for:
 * {@code ads <fullscreenId> <nativeId> <nativeInterstitialId> <splashId> [scene]}. An id given as
 * "" or "-" (Maven drops empty arguments) is empty and gives the error path. Prints every listener
 * callback.
 */
public class AdsExample {

    public static void run(Activity activity, String[] args) {
        // Fewer than four ids prints the usage line and does nothing; a fifth argument is the
        // scene, and any further arguments are ignored.
        if (args.length < 4) {
            System.out.println("usage: ads <fullscreenId> <nativeId> <nativeInterstitialId> <splashId> [scene] (- for an empty id)");
            return;
        }
        // Rewrites the caller's array in place, e.g. "-" at index 2 becomes "" before the
        // interstitial is built; the scene argument is never rewritten.
        for (int i = 0; i < 4; i++) {
            args[i] = "-".equals(args[i]) ? "" : args[i];
        }
        String scene = args.length > 4 ? args[4] : "example";

        System.out.println("== fullscreen video " + args[0]);
        ToponFullscreenVideoAd fullscreen = new ToponFullscreenVideoAd(activity, args[0]);
        fullscreen.setAdListener(printer(IFullScreenVideoAdListener.class, "fullscreen"));
        fullscreen.load(printer(OnAdLoadListener.class, "fullscreen load"));
        AppMain.settle(300);
        fullscreen.show(scene);
        AppMain.settle(300);

        System.out.println("== native " + args[1]);
        FrameLayout nativeBox = container(activity);
        ToponNativeAd nativeAd = new ToponNativeAd(activity, args[1], 0, 0);
        nativeAd.setAdListener(printer(INativeAdListener.class, "native"));
        nativeAd.load(printer(OnAdLoadListener.class, "native load"));
        AppMain.settle(300);
        nativeAd.show(activity, nativeBox, scene);
        AppMain.settle(300);
        // Call-to-action first, then close; each click is skipped with a message when the view is
        // absent or hidden, e.g. after a failed load.
        click(activity, nativeBox, "zeus_ads_topon_native_bottom");
        click(activity, nativeBox, "zeus_ads_topon_native_ad_close");

        System.out.println("== native interstitial (as reward) " + args[2]);
        ToponNativeInterstitialAd nativeInterstitial = new ToponNativeInterstitialAd(activity, args[2]);
        nativeInterstitial.setAdListener(printer(IInterstitialAdListener.class, "native interstitial"));
        nativeInterstitial.load(printer(OnAdLoadListener.class, "native interstitial load"));
        AppMain.settle(300);
        // The true argument is what the "(as reward)" heading refers to.
        nativeInterstitial.show(scene, true);
        AppMain.settle(300);
        // Views are searched in the window of the latest dialog Robolectric saw; no dialog, or one
        // no longer showing, gives a null root, and both clicks then report nothing on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        click(activity, dialogView, "zeus_ads_topon_native_interstitial_ad_install_btn");
        click(activity, dialogView, "zeus_ads_topon_native_ad_close");

        System.out.println("== splash " + args[3]);
        FrameLayout splashBox = container(activity);
        ToponSplashAd splash = new ToponSplashAd(activity, splashBox, args[3], "Zeus Demo Adventure", "A demo game that shows a splash ad");
        splash.setAdListener(printer(ISplashAdListener.class, "splash"));
        // The splash has no separate load call; show is called straight away.
        splash.show(scene);
        System.out.println("splash title \"" + text(activity, splashBox, "zeus_ads_topon_splash_title")
                + "\", desc \"" + text(activity, splashBox, "zeus_ads_topon_splash_desc") + "\"");
        AppMain.settle(500);
    }

    /** A listener of the given type that prints each callback with its arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T printer(Class<T> type, String name) {
        // Object methods are answered by the name string, e.g. hashCode returns
        // "native".hashCode(); every listener method only prints and returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(name, a);
            }
            // Strips the outer brackets, so arguments ["id", 3] print as "id, 3"; a call with no
            // arguments passes null and prints "()".
            String argText = a == null ? "" : Arrays.toString(a).replaceAll("^\\[|\\]$", "");
            System.out.println(name + ": " + method.getName() + "(" + argText + ")");
            return null;
        });
    }

    private static FrameLayout container(Activity activity) {
        FrameLayout box = new FrameLayout(activity);
        // Each container fills the content view on top of earlier ones, and nothing removes them.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return box;
    }

    private static View find(Activity activity, View root, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        // A null root, such as a missing dialog, gives null without searching.
        return root == null ? null : root.findViewById(id);
    }

    /** Clicks a view of the shown ad as a user would, then lets the callbacks run. */
    private static void click(Activity activity, View root, String idName) {
        View view = find(activity, root, idName);
        // isShown also needs every ancestor to be visible and attached to a window, so a view
        // inside a closed ad counts as not on screen.
        if (view == null || !view.isShown()) {
            System.out.println("no " + idName + " on screen");
            return;
        }
        System.out.println("click " + idName);
        view.performClick();
        AppMain.settle(1000);
    }

    private static CharSequence text(Activity activity, View root, String idName) {
        View view = find(activity, root, idName);
        // A missing view or one that is not a TextView gives null, which prints as "null" in the
        // splash line.
        return view instanceof TextView ? ((TextView) view).getText() : null;
    }
}
