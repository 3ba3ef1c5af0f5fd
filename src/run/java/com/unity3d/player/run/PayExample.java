/*
 * Builds a pay request from the product id and price and hands it to ChaosSDK.pay. It then at once
 * asks ChaosSDK for pay order info. Both listeners only print what they receive. Since both calls
 * go out before any wait, their answers are printed during the single six-second settle at the
 * end, in whatever order they are posted.
 */
package com.unity3d.player.run;

import android.app.Activity;

import com.zeus.chaos.ChaosSDK;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;

import java.util.List;

/**
 * `pay <productId> <price>`: plays the Zeus pay core: pays for the product through the Chaos channel,
 * prints the result, then queries the order (waiting through the 5 s retry) and prints that result.
 */
public class PayExample {
    public static void run(Activity activity, String[] args) {
        // One timestamp keys the game order id, the payload and the Zeus order id, so when now is
        // 123 the run uses game_123, payload_123 and zeus_123.
        long now = System.currentTimeMillis();
        PayParams payParams = new PayParams();
        payParams.setOrderId("game_" + now);
        payParams.setProductId(args[0]);
        payParams.setProductName(args[0]);
        payParams.setProductDesc("product " + args[0]);
        // The price must parse as an int; a non-numeric argument throws NumberFormatException
        // before any pay call is made.
        payParams.setPrice(Integer.parseInt(args[1]));
        payParams.setDeveloperPayload("payload_" + now);
        // PayInfo pairs the params with the Zeus-side order id, and ChaosSDK.pay takes it in that
        // form.
        PayInfo payInfo = new PayInfo();
        payInfo.setZeusOrderId("zeus_" + now);
        payInfo.setPayParams(payParams);

        ChaosSDK.getInstance().pay(payInfo, new OnChannelPayListener() {
            @Override
            public void onPaySuccess(ChannelPayResult result) {
                System.out.println("pay success: order " + result.getOrderId() + ", zeus order " + result.getZeusOrderId()
                        + ", product " + result.getProductId() + ", payload " + result.getDeveloperPayload());
            }

            @Override
            public void onPayCancel() {
                System.out.println("pay cancelled");
            }

            @Override
            public void onPayFailed(int code, String msg) {
                System.out.println("pay failed: " + code + " " + msg);
            }
        });

        // The query is issued straight after pay, without waiting for the pay listener.
        ChaosSDK.getInstance().queryPayOrderInfo(new OnQueryPayOrderListener() {
            @Override
            public void onQuerySuccess(List<PayOrderInfo> payOrderInfos) {
                // Each returned order prints on its own line, so an empty list prints nothing.
                for (PayOrderInfo info : payOrderInfos) {
                    System.out.println("query success: order " + info.getOrderId() + ", zeus order " + info.getZeusOrderId()
                            + ", product " + info.getProductId() + ", payload " + info.getDeveloperPayload());
                }
            }

            @Override
            public void onQueryFailed(int code, String msg) {
                System.out.println("query failed: " + code + " " + msg);
            }
        });
        // Six seconds of real time outlasts the five-second query retry, so both listeners can be
        // heard from before the run returns.
        AppMain.settle(6000);
    }
}
