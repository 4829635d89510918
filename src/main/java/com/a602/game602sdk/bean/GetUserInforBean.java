/*
 * Holds a reply whose data object describes an account: user_name, mobile, fcm and idcard as
 * strings and is_set_password as an int, beside errno and msg. Gson fills each field from the JSON
 * key of the same name. A missing key leaves a string null or an int 0.
 */
package com.a602.game602sdk.bean;

public class GetUserInforBean {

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
         * An int flag, matching GameUserBean's field of the same name; 0 when the key is missing.
         */
        private int is_set_password;
        private String user_name;
        private String mobile;
        /**
         * fcm is a String here, while PhoneLoginBean reads fcm as an int.
         */
        private String fcm;
        private String idcard;

        public String getFcm() {
            return fcm;
        }

        public String getIdcard() {
            return idcard;
        }

        public int getIs_set_password() {
            return is_set_password;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setFcm(String fcm) {
            this.fcm = fcm;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setIs_set_password(int is_set_password) {
            this.is_set_password = is_set_password;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
