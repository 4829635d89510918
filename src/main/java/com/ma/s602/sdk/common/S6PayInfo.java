/*
 * Carries one order from the game to SDK602.pay, which copies each field into the request map and
 * keeps payCallback to report that order's outcome. Price and count are whole numbers sent as
 * decimal text.
 */
package com.ma.s602.sdk.common;

import com.ma.s602.sdk.connector.IPayCallback;

public class S6PayInfo {
    /**
     * Sent as game_sn, the id the order is checked by.
     */
    private String s6OrderId;
    private String productId;
    private String productName;
    /**
     * An int, so it carries no fractional part.
     */
    private int productPrice;
    private int productCount;
    private String extParams;
    private String serverId;
    /**
     * Not part of the request; SDK602 keeps it and calls it with PayResult 5 or 6.
     */
    private IPayCallback payCallback;

    public String getS6OrderId() {
        return s6OrderId;
    }

    public void setS6OrderId(String s6OrderId) {
        this.s6OrderId = s6OrderId;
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

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public IPayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(IPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public String toString() {
        // Leaves payCallback out, so the text shows only the order values.
        return "S6PayInfo{s6OrderId='" + s6OrderId + "', productId='" + productId + "', productName='" + productName
                + "', productPrice=" + productPrice + ", productCount=" + productCount + ", extParams='" + extParams
                + "', serverId='" + serverId + "'}";
    }
}
