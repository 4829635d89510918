/*
 * Holds a reply whose data object describes a user, with user_id, login_token, user_name, mobile,
 * session_token, opt_type and fcm, beside errno and msg. Gson fills each field from the JSON key
 * of the same name. A missing key leaves strings null and ints 0.
 */
package com.a602.game602sdk.bean;

public class PhoneLoginBean {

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
         * user_id is an int here, while GameUserBean and RegestBean hold it as a String. Gson
         * accepts a number or a numeric string here and throws on other text, which makes
         * NetServer's parse return null for the whole reply.
         */
        private int user_id;
        private String login_token;
        private String user_name;
        private String mobile;
        private String session_token;
        private String opt_type;
        /**
         * fcm is an int here but a String in GetUserInforBean.
         */
        private int fcm;

        public int getFcm() {
            return fcm;
        }

        public String getLogin_token() {
            return login_token;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOpt_type() {
            return opt_type;
        }

        public String getSession_token() {
            return session_token;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }

        public void setLogin_token(String login_token) {
            this.login_token = login_token;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setOpt_type(String opt_type) {
            this.opt_type = opt_type;
        }

        public void setSession_token(String session_token) {
            this.session_token = session_token;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
