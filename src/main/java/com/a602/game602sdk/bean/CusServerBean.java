/*
 * Holds a reply made of an int errno, a msg string and a list of key/value string pairs. When Gson
 * parses it, as NetServer does with its bean class, each field takes the JSON key of the same
 * name.
 */
package com.a602.game602sdk.bean;

import java.util.List;

public class CusServerBean {

    private int errno;
    private String msg;
    /**
     * Null when the reply has no data key; an empty JSON array gives an empty list instead.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
