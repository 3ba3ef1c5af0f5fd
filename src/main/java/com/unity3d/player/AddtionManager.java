/*
 * Forwards every AddtionBase call from the game to one platform-specific implementation chosen in
 * init, and sends SDK results back to a Unity GameObject as "result/key" strings through
 * UnityPlayer.UnitySendMessage. init must run first, because every overridden method except the
 * three callbacks dereferences mAddtion without a null check. setAddtionGameObjName should be
 * called before any callback fires, since the callbacks address whatever name is stored at that
 * moment. getInstance returns the static mManager, which this class does not assign itself.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class AddtionManager implements AddtionBase {

	/**
	 * Shared tag for every log line written by this class, so a single logcat filter shows the
	 * whole call trace.
	 */
	public static String AddtionManagerLogKey = "AddtionManager";

	private Context mContext = null;
	private Activity mMainActive = null;
	/**
	 * Stays No until init replaces it; isSamePlatformType and getPlatformType report this value.
	 */
	private PlatformType mPlatformType = PlatformType.No;

	/**
	 * The delegate that does the real work. It is null until init runs, and stays null if init
	 * meets a platform constant its switch does not handle.
	 */
	private AddtionBase mAddtion = null;
	/**
	 * Name of the Unity GameObject that receives videoCallBack, payCallBack and shareCallBack
	 * messages.
	 */
	private String mAddtionGameObjName = "";

	/**
	 * Public and static, so code outside this class can set or replace the instance that
	 * getInstance hands out.
	 */
	public static AddtionManager mManager;

	public static AddtionManager getInstance(){
		return mManager;
	}

	public Activity getMainActive() {
		return mMainActive;
	}

	public Context getContext() {
		return mContext;
	}

	public boolean isSamePlatformType(PlatformType platformType) {
		return (platformType == mPlatformType);
	}


	/**
	 * Stores the context, activity and platform, then picks the delegate. No, Empty and QXPLAY all
	 * get AddtionEmpty, YunbuPi gets AddtionYunBuPi, and any other constant leaves mAddtion null.
	 * The return value is true in every case, so callers cannot learn from it whether a delegate
	 * was created.
	 */
	public boolean init(Context context,Activity activity, PlatformType platformType){
		mMainActive = activity;
		mContext = context;
		mPlatformType = platformType;

		switch (platformType) {
			case No:
				mAddtion = new AddtionEmpty(this);
				break;
			case Empty:
				mAddtion = new AddtionEmpty(this);
				break;
			case QXPLAY:
				mAddtion = new AddtionEmpty(this);
				break;
			case YunbuPi:
				mAddtion = new AddtionYunBuPi(this);
				break;
			default:
				break;
		}

		// Calls the delegate's initSDK directly with the fixed key "GameKey" rather than through
		// this.initSDK, so none of the manager's initSDK log lines appear for this first call.
		if(mAddtion != null){
			mAddtion.initSDK("GameKey");
		}else{
			// Only logs here. Any later forwarding method would then throw NullPointerException on
			// mAddtion.
			Log.e("Init Addtion Error",platformType.toString());
		}

		return true;
	}

	/**
	 * Returns false whatever platform was chosen.
	 */
	public boolean isSpecialPlayer(){
		return false;
	}

	/**
	 * Lets the caller run the delegate's initSDK again with its own key, separate from the
	 * "GameKey" call that init already made.
	 */
	@Override
	public boolean initSDK(String key) {
		Log.d(AddtionManagerLogKey, "initSDK" + key);
		boolean initResult = mAddtion.initSDK(key);
		Log.d(AddtionManagerLogKey, "initSDK initResult =" + initResult);
		return initResult;
	}

	/**
	 * Each lifecycle method logs "start", forwards the same arguments to the delegate and then
	 * logs "end". If an "end" line is missing from the log, the delegate threw or hung inside that
	 * call.
	 */
	@Override
	public void onStart(){
		Log.d(AddtionManagerLogKey, "onStart start");
		mAddtion.onStart();
		Log.d(AddtionManagerLogKey, "onStart end");
	}
	
	@Override
	public void onResume(){
		Log.d(AddtionManagerLogKey, "onResume start");
		mAddtion.onResume();
		Log.d(AddtionManagerLogKey, "onResume end");
	}
	
	@Override
	public void onPause(){
		Log.d(AddtionManagerLogKey, "onPause start");
		mAddtion.onPause();
		Log.d(AddtionManagerLogKey, "onPause end");
	}
	
	@Override
	public void onStop(){
		Log.d(AddtionManagerLogKey, "onStop start");
		mAddtion.onStop();
		Log.d(AddtionManagerLogKey, "onStop end");
	}
	
	@Override
	public void onDestroy(){
		Log.d(AddtionManagerLogKey, "onDestroy start");
		mAddtion.onDestroy();
		Log.d(AddtionManagerLogKey, "onDestroy end");
	}
	
	@Override
	public void onBackPressed(){
		Log.d(AddtionManagerLogKey, "onBackPressed start");
		mAddtion.onBackPressed();
		Log.d(AddtionManagerLogKey, "onBackPressed end");
	}
	
	@Override
	public void onNewIntent(Intent intent){
		Log.d(AddtionManagerLogKey, "onNewIntent start");
		mAddtion.onNewIntent(intent);
		Log.d(AddtionManagerLogKey, "onNewIntent end");
	}
	
	@Override
	public void onRestart(){
		Log.d(AddtionManagerLogKey, "onRestart start");
		mAddtion.onRestart();
		Log.d(AddtionManagerLogKey, "onRestart end");
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		Log.d(AddtionManagerLogKey, "onSaveInstanceState start");
		mAddtion.onSaveInstanceState(outState);
		Log.d(AddtionManagerLogKey, "onSaveInstanceState end");
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		Log.d(AddtionManagerLogKey, "onRestoreInstanceState start");
		mAddtion.onRestoreInstanceState(savedInstanceState);
		Log.d(AddtionManagerLogKey, "onRestoreInstanceState end");	
	}

	/**
	 * Passes the permission arrays through untouched, so the delegate sees exactly what the
	 * activity received.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults){
		Log.d(AddtionManagerLogKey, "onRequestPermissionsResult start");
		mAddtion.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.d(AddtionManagerLogKey, "onRequestPermissionsResult end");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(AddtionManagerLogKey, "onActivityResult start");
		mAddtion.onActivityResult(requestCode, resultCode, data);
		Log.d(AddtionManagerLogKey, "onActivityResult end");
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig){
		Log.d(AddtionManagerLogKey, "onConfigurationChanged start");
		mAddtion.onConfigurationChanged(newConfig);
		Log.d(AddtionManagerLogKey, "onConfigurationChanged end");
	}
	
	/**
	 * Returns the delegate's version string unchanged; the log line shows it before it reaches the
	 * caller.
	 */
	@Override
	public String getVersion() {
		Log.d(AddtionManagerLogKey, "getVersion");
		String version = mAddtion.getVersion();
		Log.d(AddtionManagerLogKey, "getVersion version = " + version);
		return version;
	}

	/**
	 * The video, banner, interstitial, login, share and score methods that follow all use one
	 * shape: log the arguments, forward them unchanged, log the delegate's result and return that
	 * result.
	 */
	@Override
	public boolean canShowVideo(String key) {
		Log.d(AddtionManagerLogKey, "canShowVideo()");
		boolean canShowVideo = mAddtion.canShowVideo(key);
		Log.d(AddtionManagerLogKey, "canShowVideo() canShowVideo" + canShowVideo);
		return canShowVideo;
	}
	
	@Override
	public boolean showVideo(String key){
		Log.d(AddtionManagerLogKey, "showVideo");
		boolean showVideoResult = mAddtion.showVideo(key);
		Log.d(AddtionManagerLogKey, "showVideo showVideoResult" + showVideoResult);
		return showVideoResult;
	}
	
	/**
	 * Encodes the result as its enum ordinal. For example, the third SDKResult constant with key
	 * "reward" sends "2/reward". Reordering SDKResult's constants therefore changes the numbers
	 * that Unity receives.
	 */
	@Override
	public void videoCallBack(SDKResult result, String videoCallBackkey){
		Log.d(AddtionManagerLogKey, "videoCallBack() videoResult = " + result + "key" + videoCallBackkey);
		String jsInfo = result.ordinal() + "/" + videoCallBackkey;
		// Sends the string to the method "videoCallBack" on the GameObject named by
		// mAddtionGameObjName. No check on that name is done here.
		UnityPlayer.UnitySendMessage(mAddtionGameObjName, "videoCallBack", jsInfo);
		Log.d(AddtionManagerLogKey, "videoCallBack() videoResult = end");
	}

	/**
	 * Forwards the purchase key and order id together. bookAdJuest below takes only the order id.
	 */
	@Override
	public boolean book(String key,String orderId) {
		Log.d(AddtionManagerLogKey, "book() key = " + key + "Value"+orderId);
		boolean bookResult = mAddtion.book(key,orderId);
		Log.d(AddtionManagerLogKey, "book() bookResult = " + bookResult);
		return bookResult;
	}

	@Override
	public boolean bookAdJuest(String orderId) {
		Log.d(AddtionManagerLogKey, "bookAdJuest() key = " + orderId);
		boolean bookResult = mAddtion.bookAdJuest(orderId);
		Log.d(AddtionManagerLogKey, "bookAdJuest() bookResult = " + bookResult);
		return bookResult;
	}

	@Override
	public boolean pay(String key){
		Log.d(AddtionManagerLogKey, "pay() key = " + key);
		boolean sendPayResult = mAddtion.pay(key);
		Log.d(AddtionManagerLogKey, "pay() sendPayResult = " + sendPayResult);
		return sendPayResult;
	}

	/**
	 * Unlike the video and share callbacks, this one concatenates payResult's string conversion
	 * instead of an ordinal. The Unity receiver must parse the payCallBack payload differently
	 * from the other two.
	 */
	@Override
	public void payCallBack(PayResult payResult, String payCallBackkey){
		Log.d(AddtionManagerLogKey, "payCallBack() payResult = " + payResult + "key" + payCallBackkey);
		// For a key "gold100" the message is payResult's text, then "/", then "gold100". A key
		// that itself contains "/" makes a split on the first separator ambiguous.
		String jsInfo = payResult + "/" + payCallBackkey;
		UnityPlayer.UnitySendMessage(mAddtionGameObjName, "payCallBack", jsInfo);
		Log.d(AddtionManagerLogKey, "payCallBack() end");
	}

	@Override
	public boolean canShowBanner() {
		Log.d(AddtionManagerLogKey, "canShowBanner");
		boolean canShowBanner = mAddtion.canShowBanner();
		Log.d(AddtionManagerLogKey, "canShowBanner canShowBanner = " + canShowBanner);
		return canShowBanner;
	}

	@Override
	public boolean showBanner() {
		Log.d(AddtionManagerLogKey, "showBanner");
		boolean showBannerResult = mAddtion.showBanner();
		Log.d(AddtionManagerLogKey, "showBanner showBannerReuslt =" + showBannerResult);
		return showBannerResult;
	}

	@Override
	public boolean hideBanner() {
		Log.d(AddtionManagerLogKey, "hideBanner");
		boolean hideBannerResult = mAddtion.hideBanner();
		Log.d(AddtionManagerLogKey, "hideBanner hideBannerResult =" + hideBannerResult);
		return hideBannerResult;
	}
	
	@Override
	public boolean closeSDK() {
		Log.d(AddtionManagerLogKey, "closeSDK");
		boolean closeSDKResult = mAddtion.closeSDK();
		Log.d(AddtionManagerLogKey, "closeSDK initResult =" + closeSDKResult);
		return closeSDKResult;
	}

	@Override
	public boolean canShowInterstitial(String interstitialPage) {
		Log.d(AddtionManagerLogKey, "canShowInterstitial page = " + interstitialPage);
		boolean canShowInterstitial = mAddtion.canShowInterstitial(interstitialPage);
		Log.d(AddtionManagerLogKey, "showInterstitial result =" + canShowInterstitial);
		return canShowInterstitial;
	}

	@Override
	public boolean showInterstitial(String interstitialPage) {
		Log.d(AddtionManagerLogKey, "showInterstitial page = " + interstitialPage);
		boolean showInterstitialResult = mAddtion.showInterstitial(interstitialPage);
		Log.d(AddtionManagerLogKey, "showInterstitial result =" + showInterstitialResult);
		return showInterstitialResult;
		
	}

	@Override
	public boolean hideInterstitial(String interstitialPage) {
		Log.d(AddtionManagerLogKey, "hideInterstitial page = " + interstitialPage);
		boolean hideInterstitialResult = mAddtion.hideInterstitial(interstitialPage);
		Log.d(AddtionManagerLogKey, "hideInterstitial result =" + hideInterstitialResult);
		return hideInterstitialResult;
	}

	@Override
	public boolean login(String key) {
		Log.d(AddtionManagerLogKey, "login key = " + key );
		boolean sendLoginResult = mAddtion.login(key);
        Log.d(AddtionManagerLogKey, "login sendLoginResult = " + sendLoginResult );
		return sendLoginResult;
	}

	@Override
	public boolean loginOut() {
		Log.d(AddtionManagerLogKey, "loginOut");
		boolean loginOutResult = mAddtion.loginOut();
		Log.d(AddtionManagerLogKey, "loginOut loginOutResult =" + loginOutResult);
		return loginOutResult;
	}
	
	@Override
	public boolean share(String shareKey){
		Log.d(AddtionManagerLogKey, "share shareKey = " + shareKey );
		boolean shareResult = mAddtion.share(shareKey);
		Log.d(AddtionManagerLogKey, "share shareResult =" + shareResult);
		return shareResult;
	}
	
	/**
	 * Builds the same ordinal form as videoCallBack. For example, the first SDKResult constant
	 * with key "wx" becomes "0/wx", sent to the Unity method "shareCallBack".
	 */
	@Override
	public void shareCallBack(SDKResult shareResult, String shareKey) {
		Log.d(AddtionManagerLogKey, "shareCallBack() shareResult" + shareResult  + "shareKey" + shareKey);
		String jsInfo = shareResult.ordinal() + "/" + shareKey;
		UnityPlayer.UnitySendMessage(mAddtionGameObjName, "shareCallBack", jsInfo);
		Log.d(AddtionManagerLogKey, "shareCallBack() end");
	}
	
	@Override
	public boolean updateGame(){
		Log.d(AddtionManagerLogKey, "updateGame()");
		boolean sendResult = mAddtion.updateGame();
		Log.d(AddtionManagerLogKey, "updateGame() sendResult" + sendResult);
		return sendResult;
	}

	/**
	 * Returns the delegate's exit result unchanged; this class does not finish the activity
	 * itself.
	 */
	@Override
	public boolean exit() {
		Log.d(AddtionManagerLogKey, "exit()");
		boolean exitResult = mAddtion.exit();
		Log.d(AddtionManagerLogKey, "exit() exitResult=" + exitResult);
		return exitResult;
	}
	
	@Override
	public boolean moreGame(){
		Log.d(AddtionManagerLogKey, "moreGame");
		boolean moreGameResult = mAddtion.moreGame();
		Log.d(AddtionManagerLogKey, "moreGame moreGameResult =" + moreGameResult);
		return moreGameResult;
	}



	/**
	 * Passes the score as an int with no range check, so negative or very large values reach the
	 * delegate as given.
	 */
	@Override
	public boolean sumitScore(String key,int score) {
		Log.d(AddtionManagerLogKey, "sumitScore key = " + key + "score = "+ score);
		boolean submitResult = mAddtion.sumitScore(key, score);
		Log.d(AddtionManagerLogKey, "sumitScore sumitResult =" + submitResult);
		return submitResult;
	}

	public String getAddtionGameObjName() {
		return mAddtionGameObjName;
	}
	
	/**
	 * Changes the callback target for all later callbacks. A callback already sent keeps the name
	 * that was stored when it was built.
	 */
	public void setAddtionGameObjName(String addtionGameObjName) {
		Log.d(AddtionManagerLogKey, "setAddtionGameObjName() name =" + addtionGameObjName);
		mAddtionGameObjName = addtionGameObjName;
		Log.d(AddtionManagerLogKey, "setAddtionGameObjName() end");
	}

	/**
	 * Reports the platform passed to the last init call, or No if init has not run.
	 */
	public PlatformType getPlatformType() {
		return mPlatformType;
	}
}
