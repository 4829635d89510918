/*
 * Groups one game role's name, id, power, server, level and currency values, all as strings. A
 * Role can only be made through the nested Builder: each setter stores one value and returns the
 * builder so calls chain, and build() copies every builder field into a new Role. Role has no
 * setters, and fields never given to the builder stay null.
 */
package com.talvalio.moli602.bean;

/**
 * Role data reported by the H5 game.
 */
public class Role {
    private String roleName;
    private String roleId;
    /**
     * Numeric-looking values such as power and levels are kept as text, so nothing here parses or
     * range-checks them.
     */
    private String rolePower;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String vipLevel;
    private String currency;
    private String bindCurrency;

    /**
     * Private so Builder.build() is the only way in; values are copied out of the builder, so
     * later builder calls leave a built Role unchanged.
     */
    private Role(Builder builder) {
        this.roleName = builder.roleName;
        this.roleId = builder.roleId;
        this.rolePower = builder.rolePower;
        this.serverId = builder.serverId;
        this.serverName = builder.serverName;
        this.roleLevel = builder.roleLevel;
        this.vipLevel = builder.vipLevel;
        this.currency = builder.currency;
        this.bindCurrency = builder.bindCurrency;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRolePower() {
        return rolePower;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBindCurrency() {
        return bindCurrency;
    }

    public static class Builder {
        private String roleName;
        private String roleId;
        private String rolePower;
        private String serverId;
        private String serverName;
        private String roleLevel;
        private String vipLevel;
        private String currency;
        private String bindCurrency;

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder rolePower(String rolePower) {
            this.rolePower = rolePower;
            return this;
        }

        public Builder serverId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder roleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder vipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder bindCurrency(String bindCurrency) {
            this.bindCurrency = bindCurrency;
            return this;
        }

        /**
         * Each call gives a new Role from the current builder values, e.g. build(), then
         * roleLevel("2"), then build() again yields two Roles with different levels.
         */
        public Role build() {
            return new Role(this);
        }
    }
}
