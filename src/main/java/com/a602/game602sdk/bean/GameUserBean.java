/*
 * Holds one user's login data as plain strings plus the int is_set_password, with no errno or msg
 * envelope. Its field names match JSON keys word for word, so Gson can fill it as well as its
 * setters.
 */
package com.a602.game602sdk.bean;

public class GameUserBean {

    private String login_token;
    private String mobile;
    private String user_id;
    private String user_name;
    private String session_token;
    /**
     * An int flag, not a boolean; it stays 0 when never set.
     */
    private int is_set_password;

    public int getIs_set_password() {
        return is_set_password;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSession_token() {
        return session_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setIs_set_password(int is_set_password) {
        this.is_set_password = is_set_password;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
