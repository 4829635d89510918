/*
 * Exposes a slug and a nested ParamsBean holding app_id; with no setters, all fields stay null
 * unless set reflectively.
 */
package com.talvalio.moli602.data;

/**
 * data of the platform's channel response.
 */
public class ChannelIniBean {
    private String slug;
    private ParamsBean params;

    public String getSlug() {
        return slug;
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private String app_id;

        public String getApp_id() {
            return app_id;
        }
    }
}
