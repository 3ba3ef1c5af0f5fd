/*
 * Adapts the Zeus ad, platform and real-name SDKs to the AddtionBase interface that an
 * AddtionManager drives. The constructor initialises tracking, the platform, ads and certification
 * in that order. It then builds one banner, one interstitial and one reward-video object and
 * starts preloading the last two. Can-show methods report readiness and queue another load, and
 * show methods display the ads. Reward-video outcomes reach the manager through videoCallBack,
 * tagged with the key from the latest showVideo call. Activity lifecycle events are forwarded to
 * ZeusPlatform.Lifecycle, onDestroy releases the ad objects, and the share, login, payment and
 * similar methods only log and return false.
 */
package com.unity3d.player;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.reyun.tracking.sdk.Tracking;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IZeusBannerAdListener;
import com.zeus.ads.api.banner.ZeusBannerAd;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.interstitial.IZeusInterstitialAdListener;
import com.zeus.ads.api.interstitial.ZeusInterstitialAd;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAdListener;
import com.zeus.ads.api.rewardvideo.ZeusRewardVideoAd;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.realname.api.ZeusRealNameCertification;

/**
 * The three ad objects are created once in the constructor and set to null only in onDestroy, so
 * every show or hide call expects construction to have finished and onDestroy not to have run.
 */
public class AddtionYunBuPi  implements AddtionBase {
    /**
     * Supplies the Activity the SDKs are bound to and receives every reward-video result through
     * videoCallBack.
     */
    public AddtionManager mManager = null;
    private ZeusBannerAd mZeusBannerAd = null;
    private ZeusInterstitialAd mZeusInterstitialAd = null;
    private ZeusRewardVideoAd mZeusRewardVideoAd = null;
    /**
     * Log tag used mainly for calls made into this adapter; the tag below is used mainly inside
     * SDK listener callbacks.
     */
    public static String AddtionYunBuPiKey = "AddtionYunBuPiKey";
    public static String AddtionYunBuPiBackKey = "AddtionYunBuPiBackKey";

    /**
     * Placement keys passed to the three ad constructors; each ad object is bound to one of them.
     */
    public static String ADDTION_YUNBUPI_BANNERAD_KEY = "banner";
    public static String ADDTION_YUNBUPI_INTERSTITIALAD_KEY = "interstitial";
    public static String ADDTION_YUNBUPI_REWARDVIDEO_KEY = "reward_video";
    

    /**
     * Key from the most recent showVideo call, echoed as the message of every reward-video result;
     * it starts empty until showVideo sets it.
     */
    public String mRewardVidoKey = "";
    /**
     * True from showVideo until a reward, reward-failed or reported error callback; only the error
     * path checks it, so reward and reward-failed callbacks are forwarded either way.
     */
    private boolean mRewardVideoRequested = false;
    /**
     * The order matters: ZeusPlatform and ZeusAds are initialised before any ad object is
     * constructed, and the ads start loading at the end.
     */
    public AddtionYunBuPi( AddtionManager manager){
        mManager = manager;
        Activity mainActive = mManager.getMainActive();
        // checkSelfPermission exists only from API 23, so older devices skip the runtime
        // permission request entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 动态申请WRITE_EXTERNAL_STORAGE权限(写 SDCard)
            if (mainActive.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ZeusPlatform.getInstance().addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        Tracking.setDebugMode(true);//打开debug模式
        // Bound to the Application rather than the Activity; Tracking.exitSdk in onDestroy is its
        // counterpart.
        Tracking.initWithKeyAndChannelId(mainActive.getApplication(),"YOUR_TRACKING_APP_KEY","toutiao");

        ZeusPlatform.getInstance().init(mainActive);
        ZeusAds.getInstance().init(mainActive);
        // Certification reports back asynchronously; success only logs the age, so play continues
        // whatever age is returned.
        ZeusRealNameCertification.getInstance().realNameCertification(
                new OnRealNameCertificationListener() {
                    @Override
                    public void onCertificationSuccess(int age) {
                        Log.d(AddtionYunBuPiKey, "onCertificationSuccess: " + age);
                    }

                    @Override
                    public void onCertificationFailed(int errorCode) {
                        Log.d(AddtionYunBuPiKey, "onCertificationFailed: " + errorCode);
                        // A failed certification ends the whole process with status 0, without
                        // running onDestroy or releasing the ad objects.
                        System.exit(0);
                    }
                });


        // Unlike the other two ads, no load() is called on the banner here; IsLoadBanner becomes
        // true only when the SDK reports onAdLoaded.
        mZeusBannerAd = new ZeusBannerAd(mainActive,ADDTION_YUNBUPI_BANNERAD_KEY, BannerGravity.BOTTOM);
        mZeusBannerAd.setAdListener(new IZeusBannerAdListener() {
            @Override
            public void onAdShow(AdsInfo adsInfo) {
                Log.d(AddtionYunBuPiBackKey, "ZeusBannerAd onAdShow()");
            }

            @Override
            public void onAdLoaded() {
                // This static flag is set on each successful load and cleared on a load error and
                // on onDestroy.
                IsLoadBanner =  true;
                Log.d(AddtionYunBuPiBackKey, "ZeusBannerAd onAdLoaded()");
            }

            @Override
            public void onAdError(int code, String msg) {
                Log.d(AddtionYunBuPiBackKey, "ZeusBannerAd onAdError()");
                IsLoadBanner = false;
            }

            @Override
            public void onAdClose(AdsInfo adsInfo) {
                Log.d(AddtionYunBuPiBackKey, "ZeusBannerAd onAdClose()");
            }

            @Override
            public void onAdClick(AdsInfo adsInfo) {
                Log.d(AddtionYunBuPiBackKey, "ZeusBannerAd onAdClick()");
            }
        });


        mZeusInterstitialAd = new ZeusInterstitialAd(mainActive, ADDTION_YUNBUPI_INTERSTITIALAD_KEY);
        mZeusInterstitialAd.setAdListener(new IZeusInterstitialAdListener() {
            @Override
            public void onAdShow(AdsInfo adsInfo) {
                Log.d(AddtionYunBuPiBackKey, "ZeusInterstitialAd onAdShow()");
            }

            @Override
            public void onAdLoaded() {
                Log.d(AddtionYunBuPiBackKey, "ZeusInterstitialAd onAdLoaded()");
            }

            @Override
            public void onAdError(int code, String msg) {
                Log.d(AddtionYunBuPiBackKey, "ZeusInterstitialAd onAdError()");
            }

            @Override
            public void onAdClose(AdsInfo adsInfo) {
                Log.d(AddtionYunBuPiBackKey, "ZeusInterstitialAd onAdClose()");
            }

            @Override
            public void onAdClick(AdsInfo adsInfo) {
                Log.d(AddtionYunBuPiBackKey, "ZeusInterstitialAd onAdClick()");
            }
        });

        // Preloads so that the first canShowInterstitial call can already find a ready ad.
        mZeusInterstitialAd.load();

        mZeusRewardVideoAd = new ZeusRewardVideoAd(mainActive, ADDTION_YUNBUPI_REWARDVIDEO_KEY);
        mZeusRewardVideoAd.setAdListener(new IZeusRewardVideoAdListener() {

            @Override
            public void onAdLoaded() {
                Log.d(AddtionYunBuPiBackKey, "ZeusRewardVideoAd onAdLoaded()");
            }

            @Override
            public void onAdError(int code, String msg) {
                Log.d(AddtionYunBuPiBackKey, "ZeusRewardVideoAd onAdError()");
                // A load error is reported as a video error with the key of the showVideo call
                // waiting for a result. Errors from preloads that no show call asked for are not.
                if (mRewardVideoRequested) {
                    mRewardVideoRequested = false;
                    videoCallBack(SDKResult.Error,mRewardVidoKey);
                }
            }

            @Override
            public void onAdShow(AdsInfo adsInfo) {
                Log.d(AddtionYunBuPiBackKey, "ZeusRewardVideoAd onAdShow()");
            }

            @Override
            public void onAdClose(AdsInfo adsInfo) {
                Log.d(AddtionYunBuPiBackKey, "ZeusRewardVideoAd onAdClose()");
            }

            @Override
            public void onAdClick(AdsInfo adsInfo) {
                Log.d(AddtionYunBuPiBackKey, "ZeusRewardVideoAd onAdClick()");
            }

            @Override
            public void onAdReward(AdsInfo adsInfo) {
                Log.d(AddtionYunBuPiBackKey, "ZeusRewardVideoAd onAdReward()");
                // Cleared before reporting, so a later error from a background preload is not
                // reported as a failure of this completed request.
                mRewardVideoRequested = false;
                videoCallBack(SDKResult.Succeed,mRewardVidoKey);
            }

            @Override
            public void onAdRewardFailed(AdsInfo adsInfo) {
                Log.d(AddtionYunBuPiBackKey, "ZeusRewardVideoAd onAdRewardFailed()");
                mRewardVideoRequested = false;
                // A failed reward is reported as Cancel, not Error, still carrying the pending
                // key.
                videoCallBack(SDKResult.Cancel,mRewardVidoKey);
            }

            @Override
            public void onVideoPlayStart(AdsInfo adsInfo) {
                Log.d(AddtionYunBuPiBackKey, "ZeusRewardVideoAd onVideoPlayStart()");
            }

            @Override
            public void onVideoPlayFinish(AdsInfo adsInfo) {
                Log.d(AddtionYunBuPiBackKey, "ZeusRewardVideoAd onVideoPlayFinish()");

            }
        });

        // Preloads so that canShowVideo and showVideo can find a ready video on first use.
        mZeusRewardVideoAd.load();

    }

    @Override
    public boolean initSDK(String url) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd initSDK()");
        return true;
    }

    @Override
    public boolean canShowInterstitial(String data) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd canShowInterstitial()");
        if (null == mZeusInterstitialAd) {
            return false;
        }
        boolean  isReadyShow = mZeusInterstitialAd.isReady();
        Log.d(AddtionYunBuPiBackKey, "ZeusBannerAd canShowInterstitial() BackResult :" + isReadyShow);
        mZeusInterstitialAd.load();
        return isReadyShow;
    }

    @Override
    public boolean canShowVideo(String data) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd canShowVideo()");
        if (null == mZeusRewardVideoAd) {
            return false;
        }
        boolean  isReadyShow = mZeusRewardVideoAd.isReady();
        Log.d(AddtionYunBuPiBackKey, "ZeusBannerAd canShowVideo() BackResult : " + isReadyShow);
        mZeusRewardVideoAd.load();
        return isReadyShow;
    }

    @Override
    public boolean canShowBanner() {
        Log.d(AddtionYunBuPiBackKey, "ZeusBannerAd canShowBanner()");
        if (null == mZeusBannerAd) {
            return false;
        }
        return IsLoadBanner;
    }

    @Override
    public boolean showInterstitial(String data) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd showInterstitial()");
        mZeusInterstitialAd.loadAndShow();
        return true;
    }

    @Override
    public boolean showVideo(String data) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd showVideo()");
        mRewardVidoKey = data;
        mRewardVideoRequested = true;
        mZeusRewardVideoAd.loadAndShow();
        return true;
    }

    @Override
    public boolean showBanner() {
        Log.d(AddtionYunBuPiBackKey, "ZeusBannerAd showBanner()");
        mZeusBannerAd.show();
        return true;
    }


    @Override
    public boolean closeSDK() {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd closeSDK()");
        return false;
    }

    @Override
    public boolean hideInterstitial(String data) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd hideInterstitial()");
        return true;
    }

    @Override
    public boolean hideBanner() {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd hideBanner()");
        mZeusBannerAd.hide();
        return true;
    }

    @Override
    public boolean share(String data) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd share()");
        return false;
    }

    @Override
    public boolean bookAdJuest(String data) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd bookAdJuest()");
        return false;
    }

    @Override
    public boolean book(String data, String callBack) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd book()");
        return false;
    }

    @Override
    public boolean sumitScore(String data , int score) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd sumitScore()");
        return false;
    }

    @Override
    public boolean moreGame() {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd moreGame()");
        return false;
    }

    @Override
    public boolean updateGame() {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd updateGame()");
        return false;
    }

    @Override
    public boolean login(String data) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd login()");
        return false;
    }


    @Override
    public boolean loginOut() {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd loginOut()");
        return false;
    }

    @Override
    public boolean pay(String payInfo) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd pay()");
        return false;
    }

    @Override
    public void payCallBack(PayResult status, String message) {
        Log.d(AddtionYunBuPiBackKey, "ZeusBannerAd payCallBack()");
    }

    @Override
    public void shareCallBack(SDKResult status, String message) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd shareCallBack()");
    }

    @Override
    public void videoCallBack(SDKResult status, String message) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd videoCallBack()");
        mManager.videoCallBack(status,message);
    }

    @Override
    public void onStop() {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd onStop()");
        ZeusPlatform.Lifecycle.onStop();
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public void onStart() {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd onStart()");
        ZeusPlatform.Lifecycle.onStart();
    }

    @Override
    public void onRestart() {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd onRestart()");
        ZeusPlatform.Lifecycle.onRestart();
    }

    @Override
    public void onResume() {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd onResume()");
        ZeusPlatform.Lifecycle.onResume();
    }
   
    @Override
    public void onPause() {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd onPause()");
        ZeusPlatform.Lifecycle.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd onSaveInstanceState()");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd onRestoreInstanceState()");
    }

    @Override
    public void onBackPressed() {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd onBackPressed()");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd onConfigurationChanged()");
        ZeusPlatform.Lifecycle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd onDestroy()");
        if (null != mZeusBannerAd) {
            mZeusBannerAd.destroy();
            mZeusBannerAd = null;
        }
        // The flag is static and outlives this instance, so it must be reset here or a new adapter
        // would report a banner as loaded.
        IsLoadBanner = false;

        if (null != mZeusInterstitialAd) {
            mZeusInterstitialAd.destroy();
            mZeusInterstitialAd = null;
        }

        if (null != mZeusRewardVideoAd) {
            mZeusRewardVideoAd.destroy();
            mZeusRewardVideoAd = null;
        }

        // Tracking shuts down before the platform's own onDestroy hook runs.
        Tracking.exitSdk();
        ZeusPlatform.Lifecycle.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd onNewIntent()");
        ZeusPlatform.Lifecycle.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd onActivityResult()");
        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(AddtionYunBuPiKey, "onRequestPermissionsResult()");
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean exit() {
        Log.d(AddtionYunBuPiKey, "ZeusBannerAd exit()");
        ZeusPlatform.getInstance().exitGame();
        return true;
    }

    /**
     * Static, so it is shared by every instance; listener callbacks set or clear it, and
     * canShowBanner reads it.
     */
    public static boolean IsLoadBanner = false;

}
