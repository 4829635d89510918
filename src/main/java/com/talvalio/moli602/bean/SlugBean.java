package com.talvalio.moli602.bean;

/**
 * data of the platform's slug login response.
 */
public class SlugBean {
    private String slug;

    public String getSlug() {
        return slug;
    }
}
