/*
 * Stub implementation of AddtionBase that performs no platform work. Most requests log their input
 * under AddtionEmptyKey, log a fixed result under AddtionEmptyBackKey and return true. pay and
 * showVideo also report success at once through their callbacks, which forward to the
 * AddtionManager given at construction. getVersion returns an empty string, and the lifecycle
 * methods only log.
 */
package com.unity3d.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 *      如果还有其他的相关功能,请在里面添加
 */
public class AddtionEmpty implements AddtionBase {

    /**
     * Logcat tags: requests go under the first and stubbed results under the second, so filtering
     * by tag separates calls from their answers.
     */
    public static String AddtionEmptyKey       = "AddtionEmptyKey";
    public static String AddtionEmptyBackKey   = "AddtionEmptyBackKey";
    /**
     * Receives the pay, video and share callbacks; pay and showVideo dereference it, so
     * constructing with null makes them throw NullPointerException.
     */
    public AddtionManager mManager = null;

    public AddtionEmpty(AddtionManager manager)
    {
        mManager = manager;
    }

    /**
     * Logs the pair only; nothing is stored, so later calls cannot read it back.
     */
    @Override
    public boolean book(String strParams1, String strParams2) {
        android.util.Log.d(AddtionEmptyKey,"book() key =" + strParams1 + "value ="+strParams2 );
        android.util.Log.d(AddtionEmptyBackKey,"book()true" );
        return true;
    }

    @Override
    public boolean bookAdJuest(String strParams) {
        android.util.Log.d(AddtionEmptyKey,"bookAdJuest() key =" + strParams);
        android.util.Log.d(AddtionEmptyBackKey,"bookAdJuest()true");
        return true;
    }

    /**
     * Always reports a banner as available, although showBanner displays nothing.
     */
    @Override
    public boolean canShowBanner() {
        android.util.Log.d(AddtionEmptyKey,"canShowBanner()" );
        android.util.Log.d(AddtionEmptyBackKey,"canShowBanner() resulttrue" );
        return true;
    }

    /**
     * Always true, so callers go straight to showVideo, which answers with success.
     */
    @Override
    public boolean canShowVideo(String strParams) {
        android.util.Log.d(AddtionEmptyKey,"canShowVideo() key =" + strParams );
        android.util.Log.d(AddtionEmptyBackKey,"canShowVideo() resulttrue" );

        return true;
    }

    @Override
    public boolean canShowInterstitial(String strParams) {
        android.util.Log.d(AddtionEmptyKey,"canShowInterstitial()" );
        android.util.Log.d(AddtionEmptyBackKey,"canShowInterstitial() resulttrue" );
        return true;
    }

    @Override
    public boolean closeSDK() {
        android.util.Log.d(AddtionEmptyKey,"closeSDK()" );
        android.util.Log.d(AddtionEmptyBackKey,"closeSDK() resulttrue" );
        return true;
    }

    /**
     * Logs the request only, with no result line, and closes nothing.
     */
    @Override
    public boolean exit() {
        android.util.Log.d(AddtionEmptyKey,"exit()" );
        return true;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public boolean hideBanner() {
        android.util.Log.d(AddtionEmptyKey,"hideBanner()" );
        android.util.Log.d(AddtionEmptyBackKey,"hideBanner() resulttrue" );
        return true;
    }

    @Override
    public boolean hideInterstitial(String strParams) {
        android.util.Log.d(AddtionEmptyKey,"hideInterstitial()" );
        android.util.Log.d(AddtionEmptyBackKey,"hideInterstitial() resulttrue" );
        return true;
    }

    /**
     * Reports success without initialising anything, so callers proceed as if an SDK were ready.
     */
    @Override
    public boolean initSDK(String strParams) {
        android.util.Log.d(AddtionEmptyKey,"initSDK() key =" + strParams );
        android.util.Log.d(AddtionEmptyBackKey,"initSDK() resulttrue" );
        return true;
    }

    @Override
    public boolean login(String strParams) {
        android.util.Log.d(AddtionEmptyKey,"login() key = " + strParams );
        android.util.Log.d(AddtionEmptyBackKey,"login() resulttrue" );
        return true;
    }

    @Override
    public boolean loginOut() {
        android.util.Log.d(AddtionEmptyKey,"loginOut()" );
        android.util.Log.d(AddtionEmptyBackKey,"login() resulttrue" );
        return true;
    }

    @Override
    public boolean moreGame() {
        android.util.Log.d(AddtionEmptyKey,"moreGame()" );
        android.util.Log.d(AddtionEmptyBackKey,"moreGame() resulttrue" );
        return true;
    }

    /**
     * Success is reported synchronously: for pay("coin"), the manager's payCallBack(Succeed,
     * "coin") runs on the caller's thread before pay returns true, so callers must be ready for
     * the callback during the call.
     */
    @Override
    public boolean pay(String strParams) {
        android.util.Log.d(AddtionEmptyKey,"pay() key =" + strParams);
        android.util.Log.d(AddtionEmptyBackKey,"pay() resulttrue" );
        payCallBack(PayResult.Succeed,strParams);
        return true;
    }

    /**
     * Passes the result and parameters to the manager unchanged.
     */
    @Override
    public void payCallBack(PayResult result, String strParams) {
        mManager.payCallBack(result,strParams);
    }

    /**
     * Unlike pay and showVideo, this does not call shareCallBack, so the manager receives no share
     * result from this stub.
     */
    @Override
    public boolean share(String strParams) {
        android.util.Log.d(AddtionEmptyKey,"share() shareKey = " + strParams);
        android.util.Log.d(AddtionEmptyBackKey,"share() resulttrue" );
        return true;
    }

    @Override
    public void shareCallBack(SDKResult result, String strParams) {
        mManager.shareCallBack(result,strParams);
    }

    @Override
    public boolean showBanner() {
        android.util.Log.d(AddtionEmptyKey,"showBanner()" );
        android.util.Log.d(AddtionEmptyBackKey,"showBanner() resulttrue" );
        return true;
    }

    @Override
    public boolean showInterstitial(String strParams) {
        android.util.Log.d(AddtionEmptyKey,"showInterstitial()" );
        android.util.Log.d(AddtionEmptyBackKey,"showInterstitial() resulttrue" );
        return true;
    }

    /**
     * Like pay, reports SDKResult.Succeed with the same parameters before returning, e.g.
     * showVideo("reward") calls videoCallBack(Succeed, "reward") first.
     */
    @Override
    public boolean showVideo(String strParams) {
        android.util.Log.d(AddtionEmptyKey,"showVideo() key =" + strParams );
        android.util.Log.d(AddtionEmptyBackKey,"showVideo() resulttrue" );
        videoCallBack(SDKResult.Succeed,strParams);

        return true;
    }

    /**
     * The key and score are logged, not sent anywhere.
     */
    @Override
    public boolean sumitScore(String strParams, int scoreInt) {
        android.util.Log.d(AddtionEmptyKey,"sumitScore() key =" + strParams + "score" +scoreInt);
        android.util.Log.d(AddtionEmptyBackKey,"sumitScore() resulttrue" );
        return true;
    }

    @Override
    public boolean updateGame() {
        android.util.Log.d(AddtionEmptyKey,"updateGame()" );
        android.util.Log.d(AddtionEmptyBackKey,"updateGame()true" );
        return true;
    }

    @Override
    public void videoCallBack(SDKResult result, String strParams) {
        mManager.videoCallBack(result,strParams);
    }


    /**
     * The lifecycle forwards from here on only log; none of them touches the manager or any state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        android.util.Log.d(AddtionEmptyKey,"onActivityResult()" );

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        android.util.Log.d(AddtionEmptyKey,"onConfigurationChanged()" );

    }

    @Override
    public void onNewIntent(Intent intent) {
        android.util.Log.d(AddtionEmptyKey,"onNewIntent()" );

    }

    /**
     * Ignores the grant results, so no permission outcome reaches the rest of the stub.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        android.util.Log.d(AddtionEmptyKey,"onRequestPermissionsResult()" );

    }

    @Override
    public void onBackPressed() {
        android.util.Log.d(AddtionEmptyKey,"onBackPressed()" );

    }

    @Override
    public void onDestroy() {
        android.util.Log.d(AddtionEmptyKey,"onDestroy()" );

    }

    @Override
    public void onPause() {
        android.util.Log.d(AddtionEmptyKey,"onPause()" );

    }

    @Override
    public void onResume() {
        android.util.Log.d(AddtionEmptyKey,"onResume()" );

    }

    @Override
    public void onStart() {
        android.util.Log.d(AddtionEmptyKey,"onStart()" );

    }

    @Override
    public void onStop() {
        android.util.Log.d(AddtionEmptyKey,"onStop()" );

    }

    @Override
    public void onRestart() {
        android.util.Log.d(AddtionEmptyKey,"onRestart()" );

    }

    /**
     * Writes nothing into outState, so onRestoreInstanceState has nothing from this class to read
     * back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        android.util.Log.d(AddtionEmptyKey,"onSaveInstanceState()" );

    }

    /**
     * Logs only and reads nothing from the bundle.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        android.util.Log.d(AddtionEmptyKey,"onRestoreInstanceState()" );

    }
}
