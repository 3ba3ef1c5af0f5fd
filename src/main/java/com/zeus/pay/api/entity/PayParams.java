/*
 * Mutable holder that the game fills before paying. ChannelPayAnalytics copies its order id,
 * product id, product name and price into each pay event, sending the price as decimal text.
 * String fields stay null until set, and the price stays 0 until set.
 */
package com.zeus.pay.api.entity;

/**
 * What the game pays for: its own order id, the product, the price and a payload it gets back.
 */
public class PayParams {

    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    private int price;
    private String developerPayload;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
