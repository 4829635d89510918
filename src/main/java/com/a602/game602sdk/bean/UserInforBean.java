/*
 * Holds one account's name, password, id, tokens, phone number and set_pass as strings. Its
 * toString gives a log line that shows only user_name, user_id, tele_number and set_pass.
 */
package com.a602.game602sdk.bean;

public class UserInforBean {

    private String user_name;
    private String password;
    private String user_id;
    private String user_token;
    private String session_token;
    private String tele_number;
    /**
     * A String, not a flag type; its value is kept as given.
     */
    private String set_pass;

    public String getPassword() {
        return password;
    }

    public String getSession_token() {
        return session_token;
    }

    public String getSet_pass() {
        return set_pass;
    }

    public String getTele_number() {
        return tele_number;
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

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public void setSet_pass(String set_pass) {
        this.set_pass = set_pass;
    }

    public void setTele_number(String tele_number) {
        this.tele_number = tele_number;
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

    // Logged by HttpUtils: the password and tokens are left out.
    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as 'null'. For example,
        // user_name "u1" with nothing else set gives UserInforBean{user_name='u1', user_id='null',
        // tele_number='null', set_pass='null'}.
        return "UserInforBean{user_name='" + user_name + '\''
                + ", user_id='" + user_id + '\''
                + ", tele_number='" + tele_number + '\''
                + ", set_pass='" + set_pass + '\''
                + '}';
    }
}
