/*
 * Base class for listeners registered with ActivityLifecycleManager. Each method has an empty
 * default, so a subclass overrides only the events it handles. Each override receives the same
 * arguments that the activity passed to ZeusPlatform.Lifecycle.
 */
package com.zeus.core.impl.base.lifecycle;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity events handed on by ZeusPlatform.Lifecycle; override the ones needed.
 */
public class ActivityLifecycleAdapter {

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
