/*
 * The game drives the SDK through this singleton from its activity. Permissions are collected with
 * addPermission. init then stores the activity, hands ZeusSDK the application context, requests
 * any permissions not yet granted, replaces the analytics service and starts ChaosSDK. ParamsUtils
 * and ZeusCache read the context that init sets, so init must run before anything that reads
 * settings or cache. The nested Lifecycle class has static methods that the activity calls from
 * its own callbacks; each passes the event to every listener in ActivityLifecycleManager.
 */
package com.zeus.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.zeus.analytics.impl.ifc.AnalyticsServiceAdapter;
import com.zeus.analytics.umeng.UmengAnalyticsService;
import com.zeus.chaos.ChaosSDK;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The game's entry to the Zeus SDK: init starts the analytics service and the pay channel on the
 * game's activity.
 */
public class ZeusPlatform {
    private static final String TAG = ZeusPlatform.class.getName();
    /**
     * Code passed to requestPermissions; the answer arrives in the activity's
     * onRequestPermissionsResult, which the game can pass to Lifecycle.onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 10001;
    private static final ZeusPlatform sInstance = new ZeusPlatform();

    /**
     * Insertion-ordered set: adding the same permission twice keeps one entry, and the request
     * lists permissions in the order added.
     */
    private final Set<String> mPermissions = new LinkedHashSet<String>();
    /**
     * Set only by init, so exitGame needs init to have run first.
     */
    private Activity mActivity;
    private UmengAnalyticsService mAnalyticsService;

    public static ZeusPlatform getInstance() {
        return sInstance;
    }

    /**
     * init checks only permissions added before it runs; later additions wait for the next init.
     */
    public void addPermission(String permission) {
        mPermissions.add(permission);
    }

    /**
     * May be called again with a new activity: it starts everything again on that one, and the
     * previous analytics service no longer gets the consent.
     */
    public void init(Activity activity) {
        LogUtils.i(TAG, "[zeus platform init] " + activity);
        mActivity = activity;
        ZeusSDK.getInstance().setContext(activity.getApplicationContext());

        // Only permissions not yet granted are requested; when all are granted, no request is
        // made.
        List<String> missing = new ArrayList<String>();
        for (String permission : mPermissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }

        // Drops the previous service's consent callback; on the first call the field is null and
        // the removal finds nothing.
        ZeusSDK.getInstance().unregisterPrivatePolicyCallback(mAnalyticsService);
        UmengAnalyticsService analyticsService = new UmengAnalyticsService();
        // Registered before init runs, so any consent given from then on reaches the new service.
        ZeusSDK.getInstance().registerPrivatePolicyCallback(analyticsService);
        analyticsService.init();
        // Stored only after init returns, so until then getAnalyticsService still returns the
        // previous service, or null.
        mAnalyticsService = analyticsService;

        ChaosSDK.getInstance().initChaosSDK();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void exitGame() {
        mActivity.finish();
    }

    /**
     * The started analytics service, null before init.
     */
    public AnalyticsServiceAdapter getAnalyticsService() {
        return mAnalyticsService;
    }

    /**
     * Hands the activity's events to the listeners of ActivityLifecycleManager.
     */
    public static class Lifecycle {

        /**
         * Read on every event, so a listener added later receives the next event.
         */
        private static List<ActivityLifecycleAdapter> listeners() {
            return ActivityLifecycleManager.getInstance().getListeners();
        }

        public static void onStart() {
            for (ActivityLifecycleAdapter listener : listeners()) {
                listener.onStart();
            }
        }

        public static void onStop() {
            for (ActivityLifecycleAdapter listener : listeners()) {
                listener.onStop();
            }
        }

        public static void onRestart() {
            for (ActivityLifecycleAdapter listener : listeners()) {
                listener.onRestart();
            }
        }

        public static void onResume() {
            for (ActivityLifecycleAdapter listener : listeners()) {
                listener.onResume();
            }
        }

        public static void onPause() {
            for (ActivityLifecycleAdapter listener : listeners()) {
                listener.onPause();
            }
        }

        /**
         * Also destroys the analytics service, when one was started.
         */
        public static void onDestroy() {
            // Listeners receive onDestroy before the service is destroyed. The field is not
            // cleared, so getAnalyticsService still returns the destroyed service until the next
            // init.
            for (ActivityLifecycleAdapter listener : listeners()) {
                listener.onDestroy();
            }
            AnalyticsServiceAdapter analyticsService = getInstance().getAnalyticsService();
            if (analyticsService != null) {
                analyticsService.destroy();
            }
        }

        public static void onNewIntent(Intent intent) {
            for (ActivityLifecycleAdapter listener : listeners()) {
                listener.onNewIntent(intent);
            }
        }

        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            for (ActivityLifecycleAdapter listener : listeners()) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Listeners receive every request code, not only PERMISSION_REQUEST_CODE, and must
            // check it themselves.
            for (ActivityLifecycleAdapter listener : listeners()) {
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        public static void onConfigurationChanged(Configuration newConfig) {
            for (ActivityLifecycleAdapter listener : listeners()) {
                listener.onConfigurationChanged(newConfig);
            }
        }
    }
}
