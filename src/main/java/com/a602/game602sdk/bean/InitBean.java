/*
 * Holds a reply whose data object carries three int settings, is_float, redbag and float_location,
 * beside errno and msg; Gson fills each from the JSON key of the same name.
 */
package com.a602.game602sdk.bean;

public class InitBean {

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
     * All three fields are ints, so a key missing from the reply reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    public static class DataBean {

        private int is_float;
        private int redbag;
        private int float_location;

        public int getFloat_location() {
            return float_location;
        }

        public int getIs_float() {
            return is_float;
        }

        public int getRedbag() {
            return redbag;
        }

        public void setFloat_location(int float_location) {
            this.float_location = float_location;
        }

        public void setIs_float(int is_float) {
            this.is_float = is_float;
        }

        public void setRedbag(int redbag) {
            this.redbag = redbag;
        }
    }
}
