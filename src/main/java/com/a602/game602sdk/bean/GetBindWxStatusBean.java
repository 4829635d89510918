/*
 * Holds a reply whose data object carries one int status, beside errno and msg; Gson fills the
 * fields from JSON keys of the same name.
 */
package com.a602.game602sdk.bean;

public class GetBindWxStatusBean {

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

    public static class DataBean {

        /**
         * Stays 0 when the data object has no status key.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
