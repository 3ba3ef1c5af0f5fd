/*
 * Keeps the process-wide list of lifecycle listeners that ZeusPlatform.Lifecycle walks for each
 * activity event; this class offers no way to remove a listener.
 */
package com.zeus.core.impl;

import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleManager {
    private static final ActivityLifecycleManager sInstance = new ActivityLifecycleManager();

    // A listener may be added while an event is being handed on.
    private final List<ActivityLifecycleAdapter> mListeners = new CopyOnWriteArrayList<ActivityLifecycleAdapter>();

    public static ActivityLifecycleManager getInstance() {
        return sInstance;
    }

    public void addActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        mListeners.add(listener);
    }

    /**
     * Returns the live list itself, so callers see later additions.
     */
    public List<ActivityLifecycleAdapter> getListeners() {
        return mListeners;
    }
}
