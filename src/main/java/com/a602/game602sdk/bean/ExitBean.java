/*
 * Holds a reply whose data is a single object with title, content and img strings, beside errno
 * and msg; when parsed by Gson, each field takes the JSON key of the same name.
 */
package com.a602.game602sdk.bean;

public class ExitBean {

    private int errno;
    private String msg;
    /**
     * Null when the reply has no data object, so getData().getTitle() would then throw
     * NullPointerException.
     */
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

        private String title;
        private String content;
        private String img;

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
