/*
 * Stand-in for the Magic pay SDK's pay result callback (the SDK is not here).
 */
package com.magic.pay.api;

import com.magic.pay.api.model.PayInfo;

public interface MagicPayCallback {

    void onSuccess(PayInfo payInfo);

    void onCancel(PayInfo payInfo);

    void onFailed(PayInfo payInfo, int code, String msg);
}
