/*
 * Plain holder for a server reply with an errno code, a message and a nested username and password
 * pair, read and written only through getters and setters.
 */
package com.a602.game602sdk.bean;

public class AccountByRandBean {

    /**
     * An int, so it reads 0 when it was never set.
     */
    private int errno;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * data stays null until setData is called, so callers must check it before reading the pair.
     */
    public static class DataBean {

        private String username;
        private String password;

        public String getPassword() {
            return password;
        }

        public String getUsername() {
            return username;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
