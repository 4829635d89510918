/*
 * Carries one payment request: game order number, price, product, role, server, callback URL,
 * numeric product id and extra data. Instances come only from the nested Builder, whose chained
 * setters collect values that build() copies into a new object. Unset strings stay null and an
 * unset productId stays 0. Price is the one field with a public setter, so it can be rewritten on
 * an already built object.
 */
package com.talvalio.moli602.bean;

/**
 * Payment request from the H5 page; price is in fen until ChannelImp converts it to yuan.
 */
public class YcPayParam {
    private String gameOrderNum;
    /**
     * Kept as text such as "650" so OrderUtil.fen2yuan can turn it into "6.50"; text that is not a
     * number makes that conversion throw NumberFormatException.
     */
    private String price;
    private String productName;
    private String roleName;
    private String roleID;
    private String serverID;
    private String serverName;
    private String callbackUrl;
    /**
     * A primitive, so a builder that never set it produces 0 rather than null.
     */
    private int productId;
    private String extendData;

    private YcPayParam(Builder builder) {
        this.gameOrderNum = builder.gameOrderNum;
        this.price = builder.price;
        this.productName = builder.productName;
        this.roleName = builder.roleName;
        this.roleID = builder.roleID;
        this.serverID = builder.serverID;
        this.serverName = builder.serverName;
        this.callbackUrl = builder.callbackUrl;
        this.productId = builder.productId;
        this.extendData = builder.extendData;
    }

    public String getGameOrderNum() {
        return gameOrderNum;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Changes this instance in place: after setPrice("6.50") every holder of the object reads
     * "6.50" from getPrice.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public int getProductId() {
        return productId;
    }

    public String getExtendData() {
        return extendData;
    }

    public static class Builder {
        private String gameOrderNum;
        private String price;
        private String productName;
        private String roleName;
        private String roleID;
        private String serverID;
        private String serverName;
        private String callbackUrl;
        private int productId;
        private String extendData;

        public Builder gameOrderNum(String gameOrderNum) {
            this.gameOrderNum = gameOrderNum;
            return this;
        }

        public Builder price(String price) {
            this.price = price;
            return this;
        }

        public Builder productName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder roleID(String roleID) {
            this.roleID = roleID;
            return this;
        }

        public Builder serverID(String serverID) {
            this.serverID = serverID;
            return this;
        }

        public Builder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder callbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
            return this;
        }

        public Builder productId(int productId) {
            this.productId = productId;
            return this;
        }

        public Builder extendData(String extendData) {
            this.extendData = extendData;
            return this;
        }

        /**
         * Each call returns a fresh instance from the current builder values; later setter calls
         * on the builder do not reach it.
         */
        public YcPayParam build() {
            return new YcPayParam(this);
        }
    }
}
