/*
 * Connects the SDK's channel payment flow to the MagicSDK payment library through a lazily created
 * singleton. initChaosSDK must run before pay because it creates the one PayCallback shared by all
 * payments. pay converts the SDK PayInfo into a MagicSDK PayInfo, saves it as JSON in ZeusCache
 * under a single key and starts the payment. The callback reports the result to the channel
 * listener and to ChannelPayAnalytics, and it clears the saved order on success or cancel.
 * queryPayOrderInfo later reads and removes that saved order and asks MagicSDK for its result,
 * retrying once after a delay when the first query fails.
 */
package com.zeus.chaos;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.magic.pay.api.MagicPayCallback;
import com.magic.pay.api.MagicQueryOrderCallback;
import com.magic.pay.api.MagicSDK;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.impl.ifc.ChannelPayAnalytics;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.impl.ifc.OnChannelLoginListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChaosSDK {
    private static final String TAG = ChaosSDK.class.getName();
    private static final String PAY_PLATFORM = "chaos";
    /**
     * Only one pending order is kept under this key, so each pay call overwrites the one saved
     * before it.
     */
    private static final String PREF_KEY = "CHAOS_ORDER_INFO";
    private String mWXAppId;

    private OnChannelLoginListener mLoginListener;
    /**
     * One instance serves every payment; pay rebinds its order and listener, so results always go
     * to the listener of the most recent pay call.
     */
    private PayCallback mPayCallback;

    /**
     * Set by the first login call; later calls only log and, if given a non-null listener, replace
     * the stored one.
     */
    private boolean mLogining;

    private static ChaosSDK sInstance;
    private static final Object LOCK = new Object();

    private ChaosSDK() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ChaosSDK getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ChaosSDK();
                }
            }
        }
        return sInstance;
    }

    public String getPayPlatform() {
        return PAY_PLATFORM;
    }

    /**
     * Must run before pay, since pay passes mPayCallback to MagicSDK and calls setPayParams on it.
     */
    public void initChaosSDK() {
        LogUtils.i(TAG, "[chaos plugin init] v4.0.2");

        parseSDKParams();

        mPayCallback = new PayCallback();

        DebugLogManager.log(LogType.PAY_PLAT, getPayPlatform() + "  init success");
    }


    private void parseSDKParams() {
        mWXAppId = ParamsUtils.getString("WX_APP_ID");
    }

    public void login(OnChannelLoginListener listener) {
        // A null listener keeps the previously stored one.
        if (listener != null) {
            mLoginListener = listener;
        }

        if (mLogining) {
            LogUtils.d(TAG, "[logining...] ");
        } else {
            mLogining = true;
        }
    }

    public void pay(PayInfo payInfo, OnChannelPayListener listener) {
        final com.magic.pay.api.model.PayInfo chaosPayInfo = new com.magic.pay.api.model.PayInfo();
        chaosPayInfo.appKey = ZeusSDK.getInstance().getAppKey();
        chaosPayInfo.channel = ZeusSDK.getInstance().getChannelName();
        chaosPayInfo.orderId = payInfo.getZeusOrderId();
        chaosPayInfo.devOrderId = payInfo.getPayParams().getOrderId();
        chaosPayInfo.productId = payInfo.getPayParams().getProductId();
        chaosPayInfo.productName = payInfo.getPayParams().getProductName();
        chaosPayInfo.productDesc = payInfo.getPayParams().getProductDesc();
        // In the test environment the amount sent is always 10, whatever the product price; a
        // product priced 600 is still charged as 10.
        chaosPayInfo.price = ZeusSDK.getInstance().isTestEnv() ? 10 : payInfo.getPayParams().getPrice();
        chaosPayInfo.extra = payInfo.getPayParams().getDeveloperPayload();
        chaosPayInfo.notifyUrl = ZeusSDK.getInstance().getNotifyUrl();

        // The callback is bound and the order saved before MagicSDK.pay starts, so both the result
        // callback and a later queryPayOrderInfo can find this order.
        mPayCallback.setPayParams(payInfo, listener);
        // Saved so queryPayOrderInfo can ask about an order whose result callback did not clear
        // it, as happens after a failure.
        ZeusCache.getInstance().saveString(PREF_KEY, JSON.toJSONString(chaosPayInfo));
        MagicSDK.pay(ZeusPlatform.getInstance().getActivity(), chaosPayInfo, mPayCallback);
    }

    public void queryPayOrderInfo(final OnQueryPayOrderListener listener) {
        try {
            String orderJson = ZeusCache.getInstance().getString(PREF_KEY);
            // A missing or empty entry is reported as failure 12001 with the message "order list
            // is null".
            if (!TextUtils.isEmpty(orderJson)) {
                final com.magic.pay.api.model.PayInfo payInfo = JSON.parseObject(orderJson, com.magic.pay.api.model.PayInfo.class);

                if (payInfo != null) {
                    // The entry is removed before the query starts, so a second call to this
                    // method does not query the same order again, even if both attempts fail.
                    ZeusCache.getInstance().delete(PREF_KEY);
                    // The query runs through ZeusSDK.post, while a success is handed back to the
                    // listener through runOnMainThread.
                    ZeusSDK.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            MagicSDK.queryOrderResult(payInfo, new MagicQueryOrderCallback() {
                                @Override
                                public void onSuccess(com.magic.pay.api.model.PayInfo payInfo) {
                                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                // The result always holds exactly one entry;
                                                // devOrderId maps back to the developer order id and
                                                // orderId to the Zeus order id, mirroring how pay
                                                // filled them.
                                                List<PayOrderInfo> payOrderInfos = new ArrayList<PayOrderInfo>();
                                                PayOrderInfo payOrderInfo = new PayOrderInfo();
                                                payOrderInfo.setOrderId(payInfo.devOrderId);
                                                payOrderInfo.setZeusOrderId(payInfo.orderId);
                                                payOrderInfo.setProductId(payInfo.productId);
                                                payOrderInfo.setProductName(payInfo.productName);
                                                payOrderInfo.setDeveloperPayload(payInfo.extra);

                                                payOrderInfos.add(payOrderInfo);
                                                listener.onQuerySuccess(payOrderInfos);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(final com.magic.pay.api.model.PayInfo payInfo, int code, final String msg) {
                                    // retry the query once after a delay
                                    ZeusSDK.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The retry uses the PayInfo handed back by the
                                            // failure callback, not the one parsed from the cache.
                                            MagicSDK.queryOrderResult(payInfo, new MagicQueryOrderCallback() {
                                                @Override
                                                public void onSuccess(com.magic.pay.api.model.PayInfo payInfo) {
                                                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (listener != null) {
                                                                List<PayOrderInfo> payOrderInfos = new ArrayList<PayOrderInfo>();
                                                                PayOrderInfo payOrderInfo = new PayOrderInfo();
                                                                payOrderInfo.setOrderId(payInfo.devOrderId);
                                                                payOrderInfo.setZeusOrderId(payInfo.orderId);
                                                                payOrderInfo.setProductId(payInfo.productId);
                                                                payOrderInfo.setProductName(payInfo.productName);
                                                                payOrderInfo.setDeveloperPayload(payInfo.extra);

                                                                payOrderInfos.add(payOrderInfo);
                                                                listener.onQuerySuccess(payOrderInfos);
                                                            }
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFailed(com.magic.pay.api.model.PayInfo payInfo, int code, String msg) {
                                                    if (listener != null) {
                                                        // After the second failure the MagicSDK code is
                                                        // dropped and 12001 is reported with the library's
                                                        // message.
                                                        listener.onQueryFailed(12001, msg);
                                                    }
                                                }
                                            });
                                        }
                                    }, 5000L);
                                }
                            });
                        }
                    });
                }
            } else {
                if (listener != null) {
                    listener.onQueryFailed(12001, "order list is null");
                }
            }
        } catch (Exception e) {
            // An exception while reading or parsing the cached order is only printed, and no
            // listener is called.
            e.printStackTrace();
        }
    }


    /**
     * Static nested class, so it holds no reference to the ChaosSDK instance; its state comes only
     * from setPayParams.
     */
    private static class PayCallback implements MagicPayCallback {

        private OnChannelPayListener mOnPayListener;
        private PayInfo mPayInfo;

        void setPayParams(PayInfo payInfo, OnChannelPayListener listener) {
            mPayInfo = payInfo;
            mOnPayListener = listener;
        }


        @Override
        public void onSuccess(com.magic.pay.api.model.PayInfo payInfo) {
            LogUtils.d(TAG, "[onSuccess] " + payInfo);

            if (mOnPayListener != null) {
                ChannelPayResult channelPayResult = new ChannelPayResult();
                // The result is built from the stored SDK PayInfo; the library's payInfo argument
                // is only logged.
                channelPayResult.setOrderId(mPayInfo.getPayParams().getOrderId());
                channelPayResult.setZeusOrderId(mPayInfo.getZeusOrderId());
                channelPayResult.setProductId(mPayInfo.getPayParams().getProductId());
                channelPayResult.setProductName(mPayInfo.getPayParams().getProductName());
                channelPayResult.setDeveloperPayload(mPayInfo.getPayParams().getDeveloperPayload());

                mOnPayListener.onPaySuccess(channelPayResult);
            }

            // The analytics event is recorded even when no listener is set.
            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM, "channel_pay_success", mPayInfo, null);
            // Clearing the saved order here stops a later queryPayOrderInfo from asking about a
            // payment that already succeeded.
            ZeusCache.getInstance().delete(PREF_KEY);
        }

        @Override
        public void onCancel(com.magic.pay.api.model.PayInfo payInfo) {
            LogUtils.d(TAG, "[onCancel] " + payInfo);

            if (mOnPayListener != null) {
                mOnPayListener.onPayCancel();
            }

            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM, "channel_pay_cancel", mPayInfo, null);

            // A cancelled order is cleared as well, so it is never queried later.
            ZeusCache.getInstance().delete(PREF_KEY);
        }

        /**
         * The MagicSDK code and message are packed into JSON; code 3 with message "x" gives
         * {"code":3,"msg":"x"}, and extra stays null if building it fails. The saved order is left
         * in place, so queryPayOrderInfo can still ask about it.
         */
        @Override
        public void onFailed(com.magic.pay.api.model.PayInfo payInfo, int code, String msg) {
            LogUtils.d(TAG, "[onFailed] " + payInfo);

            String extra = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("msg", msg);

                extra = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (mOnPayListener != null) {
                // The listener always receives 12003; the library's own code is passed only inside
                // extra.
                mOnPayListener.onPayFailed(12003, extra);
            }

            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM, "channel_pay_failed", mPayInfo, extra);
        }
    }

}
