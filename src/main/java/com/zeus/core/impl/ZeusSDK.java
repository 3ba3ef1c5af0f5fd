/*
 * Each settings getter reads ParamsUtils again on every call, so it returns null when a key is
 * absent or the file cannot be read. post runs tasks one at a time, in order, on a single
 * background thread, and runs delayed tasks when they are due; runOnMainThread sends them to the
 * main looper instead. Consent is kept in ZeusCache, and agreePrivacyPolicy stores it before
 * calling the registered callbacks. setContext must run first, as ZeusPlatform.init does, because
 * settings, cache and orientation all read the context.
 */
package com.zeus.core.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.ParamsUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's shared state: the application context, the settings, one background thread, the main
 * thread and the privacy-policy consent.
 */
public class ZeusSDK {
    /**
     * Stored through ZeusCache as the text "true"; any other value, or none, reads as not agreed.
     */
    private static final String PRIVACY_POLICY_KEY = "zeus_privacy_policy_agreed";
    private static final ZeusSDK sInstance = new ZeusSDK();

    // A daemon thread, so it does not keep the process alive.
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "zeus-sdk");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Copy-on-write, so a callback may register or unregister while agreePrivacyPolicy walks the
     * list; that walk sees the list as it was when the walk began.
     */
    private final List<PrivatePolicyCallback> mPrivatePolicyCallbacks = new CopyOnWriteArrayList<PrivatePolicyCallback>();
    private Context mContext;

    public static ZeusSDK getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public String getAppKey() {
        return ParamsUtils.getString("app_key");
    }

    public String getChannelName() {
        return ParamsUtils.getString("channel_name");
    }

    public String getChannelNameTag() {
        return ParamsUtils.getString("channel_name_tag");
    }

    public String getNotifyUrl() {
        return ParamsUtils.getString("notify_url");
    }

    /**
     * Only the text "true" turns a flag on; a JSON boolean true also counts, since ParamsUtils
     * returns its toString.
     */
    public boolean isTestEnv() {
        return "true".equals(ParamsUtils.getString("test_env"));
    }

    public boolean isDebugMode() {
        return "true".equals(ParamsUtils.getString("debug_mode"));
    }

    /**
     * Reads the current configuration on each call, so it follows rotation; square or undefined
     * orientation counts as not landscape.
     */
    public boolean isLandscapeGame() {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void post(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public void post(Runnable runnable, long delayMillis) {
        mExecutor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    public void runOnMainThread(Runnable runnable) {
        // Creates a new Handler on each call; the task runs later even when this is called from
        // the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public boolean isAgreePrivacyPolicy() {
        return "true".equals(ZeusCache.getInstance().getString(PRIVACY_POLICY_KEY));
    }

    public void registerPrivatePolicyCallback(PrivatePolicyCallback callback) {
        mPrivatePolicyCallbacks.add(callback);
    }

    public void unregisterPrivatePolicyCallback(PrivatePolicyCallback callback) {
        mPrivatePolicyCallbacks.remove(callback);
    }

    /**
     * Records the consent, then tells every registered callback.
     */
    public void agreePrivacyPolicy() {
        // Consent is saved first, so a callback that checks isAgreePrivacyPolicy already sees
        // true; calling this twice notifies every callback twice.
        ZeusCache.getInstance().saveString(PRIVACY_POLICY_KEY, "true");
        for (PrivatePolicyCallback callback : mPrivatePolicyCallbacks) {
            callback.onPrivacyPolicyAgree();
        }
    }
}
