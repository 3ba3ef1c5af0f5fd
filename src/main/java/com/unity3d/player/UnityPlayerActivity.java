/*
 * Launcher activity that creates an AddtionManager in onCreate, publishes it in the static
 * AddtionManager.mManager and initialises it. It then relays each lifecycle, intent, result,
 * permission, configuration, back and state callback to that manager. Every relay calls the
 * Activity super method first, so the manager acts after the framework's own handling.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The launcher activity. It creates the AddtionManager that Unity reaches through
 * AddtionManager.getInstance(), initialises it with the YunbuPi platform and forwards every
 * activity callback to it.
 */
public class UnityPlayerActivity extends Activity {

    protected AddtionManager mAddtionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAddtionManager = new AddtionManager();
        // Stored before init runs, so code that reads the static during init already finds this
        // instance.
        AddtionManager.mManager = mAddtionManager;
        mAddtionManager.init(this, this, PlatformType.YunbuPi);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAddtionManager.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mAddtionManager.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAddtionManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAddtionManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAddtionManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAddtionManager.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Android does not replace getIntent() with this intent; the manager receives it only
        // here.
        mAddtionManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAddtionManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request was interrupted; it reaches the manager
        // unchanged.
        mAddtionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android delivers this only for changes the activity declares it handles; other changes
        // recreate the activity instead.
        mAddtionManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // By default super.onBackPressed() finishes the activity, so the manager is told after
        // finishing has begun.
        mAddtionManager.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after super, so the manager adds its entries to the bundle that already holds the
        // saved view state.
        mAddtionManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onStart, and only when there is saved state to restore.
        mAddtionManager.onRestoreInstanceState(savedInstanceState);
    }
}
