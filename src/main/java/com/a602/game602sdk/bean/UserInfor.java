/*
 * Holds a user's session_token, telephone_number, user_id, user_name, user_token and isRealName,
 * all as strings, with plain getters and setters and no checks.
 */
package com.a602.game602sdk.bean;

public class UserInfor {

    /**
     * Every field starts null, and no getter substitutes a default.
     */
    private String session_token;
    private String telephone_number;
    private String user_id;
    private String user_name;
    private String user_token;
    /**
     * A String rather than a boolean, so its value is stored exactly as given and is null when
     * never set.
     */
    private String isRealName;

    public String getIsRealName() {
        return isRealName;
    }

    public String getSession_token() {
        return session_token;
    }

    public String getTelephone_number() {
        return telephone_number;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public void setTelephone_number(String telephone_number) {
        this.telephone_number = telephone_number;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
