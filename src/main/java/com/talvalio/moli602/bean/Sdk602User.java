package com.talvalio.moli602.bean;

/**
 * The S602 login credentials, sent to the platform as JSON {"token":..,"id":..} in auth_info.
 */
public class Sdk602User {
    private String token;
    private String id;

    public Sdk602User(String token, String id) {
        this.token = token;
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }
}
