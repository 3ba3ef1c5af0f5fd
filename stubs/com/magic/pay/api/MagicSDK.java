/*
 * Stand-in for the Magic pay SDK's billing service (the SDK and its payment service are not here).
 * Nobody can pay here, so every pay and every order query is answered unpaid: onFailed with code
 * 2001.
 */
package com.magic.pay.api;

import android.app.Activity;
import android.util.Log;

import com.magic.pay.api.model.PayInfo;

public class MagicSDK {

    private static final String TAG = "MagicStub";
    private static final int UNPAID_CODE = 2001;
    private static final String UNPAID_MSG = "order not paid";

    public static void pay(Activity activity, PayInfo payInfo, MagicPayCallback callback) {
        Log.i(TAG, "MagicSDK.pay " + payInfo.orderId + " " + payInfo.devOrderId + " " + payInfo.productId
                + " " + payInfo.price + " -> unpaid");
        callback.onFailed(payInfo, UNPAID_CODE, UNPAID_MSG);
    }

    public static void queryOrderResult(PayInfo payInfo, MagicQueryOrderCallback callback) {
        Log.i(TAG, "MagicSDK.queryOrderResult " + payInfo.orderId + " -> unpaid");
        callback.onFailed(payInfo, UNPAID_CODE, UNPAID_MSG);
    }
}
