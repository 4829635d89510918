/*
 * Holds a reply whose list sits one level down: data is an object whose own data key is an array
 * of name/url string pairs, beside errno and msg. Gson fills each level from the JSON keys of the
 * same name.
 */
package com.a602.game602sdk.bean;

import java.util.List;

public class FlaotIconListBean {

    private int errno;
    private String msg;
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Wrapper level, so the list is reached as getData().getData(); either step can be null when
     * its key is missing.
     */
    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
