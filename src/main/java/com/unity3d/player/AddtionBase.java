/*
 * Declares the contract between the game and a platform SDK layer. Requests for ads, account,
 * payment, sharing, score, updates and exit return a boolean, while pay, video and share results
 * come back through the matching CallBack methods. The remaining methods mirror Activity lifecycle
 * callbacks with the same signatures, letting the host Activity forward each event unchanged.
 */
package com.unity3d.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 *  ------------------------------------------------------------------
 *      sdk初始化
 *      initSDK(String strParams)
 *
 *  ------------------------------------------------------------------
 *      广告相关
 *
 *      bookAdJuest(String strParams)
 *      book(String strParams1,String strParams2)
 *
 *      canShowVideo(String strParams)
 *      showVideo(String strParams)
 *      videoCallBack(SDKResult result,String strParams)
 *
 *      canShowInterstitial(String strParams)
 *      showInterstitial(String strParams)
 *      hideInterstitial(String strParams)
 *
 *      canShowBanner()
 *      showBanner()
 *      hideBanner()
 *
 *  ------------------------------------------------------------------
 *      账号相关
 *
 *      login(String strParams)
 *      loginOut()
 *
 *  ------------------------------------------------------------------
 *      支付相关
 *
 *      payCallBack(PayResult result,String strParams)
 *      pay(String strParams)
 *
 *      sumitScore(String strParams,int scoreInt)
 *  ------------------------------------------------------------------
 *      更多游戏
 *
 *      boolean moreGame();
 *  ------------------------------------------------------------------
 *      分享相关
 *
 *      shareCallBack(SDKResult result,String strParams)
 *      share(String strParams)
 *  ------------------------------------------------------------------
 *      更新游戏
 *
 *      updateGame()
 *  ------------------------------------------------------------------
 *      closeSDK游戏
 *
 *      closeSDK()
 *  ------------------------------------------------------------------
 *      退出游戏
 *
 *      exit()
 *
 *  ------------------------------------------------------------------
 *      获取SDK版本
 *
 *      getVersion()
 *
 *  ------------------------------------------------------------------
 */



public interface AddtionBase {

    /**
     * Takes two strings that the shown implementation logs as a key and a value.
     */
    public boolean book (String  strParams1, String  strParams2);

    public boolean bookAdJuest(String strParams);

    public boolean canShowBanner();

    public boolean showBanner();

    public boolean hideBanner();

    public boolean canShowVideo(String strParams);

    public boolean showVideo(String strParams);

    /**
     * Result path for showVideo; the shown implementation forwards it to AddtionManager.
     */
    public void videoCallBack(SDKResult result,String strParams);

    public boolean canShowInterstitial(String strParams);

    public boolean showInterstitial(String strParams);

    public boolean hideInterstitial(String strParams);

    public boolean share(String strParams);

    /**
     * Share results use SDKResult, as video results do.
     */
    public void shareCallBack(SDKResult result,String strParams);

    public boolean initSDK(String strParams);

    public boolean login(String strParams);

    public boolean loginOut();

    public boolean pay(String strParams);

    /**
     * Result path for pay, carrying a PayResult instead of an SDKResult.
     */
    public void payCallBack(PayResult result,String strParams);

    public boolean sumitScore(String strParams,int scoreInt);

    public boolean moreGame();

    public boolean updateGame();

    public boolean closeSDK();

    public boolean exit();

    /**
     * The only request that returns data instead of a success flag.
     */
    public String getVersion();


    /**
     * From here on each method matches an Activity callback by name and parameters, so an
     * implementation can react to the host's lifecycle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onConfigurationChanged(Configuration newConfig);

    public void onNewIntent(Intent intent);

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public void onBackPressed();

    public void onDestroy();

    public void onPause();

    public void onResume();

    public void onStart();

    public void onStop();

    public void onRestart();

    /**
     * Save and restore take the Activity's Bundle, so state an implementation writes here survives
     * recreation only if the host forwards both calls.
     */
    public void onSaveInstanceState(Bundle outState);

    public void onRestoreInstanceState(Bundle savedInstanceState);
}
