/*
 * Stand-in for the Magic pay SDK's order model (the SDK is not here): the order fields the pay
 * channel fills in, as public fields (fastjson writes and reads them).
 */
package com.magic.pay.api.model;

public class PayInfo {
    public String appKey;
    public String channel;
    public String orderId;
    public String devOrderId;
    public String productId;
    public String productName;
    public String productDesc;
    public int price;
    public String extra;
    public String notifyUrl;
}
