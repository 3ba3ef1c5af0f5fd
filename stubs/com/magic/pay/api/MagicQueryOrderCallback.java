/*
 * Stand-in for the Magic pay SDK's order query callback (the SDK is not here).
 */
package com.magic.pay.api;

import com.magic.pay.api.model.PayInfo;

public interface MagicQueryOrderCallback {

    void onSuccess(PayInfo payInfo);

    void onFailed(PayInfo payInfo, int code, String msg);
}
