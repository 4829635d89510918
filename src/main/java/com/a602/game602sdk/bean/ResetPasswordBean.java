/*
 * Holds a reply that carries only errno and msg; Gson drops any other key, including a data
 * object.
 */
package com.a602.game602sdk.bean;

public class ResetPasswordBean {

    private int errno;
    private String msg;

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
