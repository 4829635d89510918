package com.a602.game602sdk.bean;

public class PasswordLoginBean {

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

        private int user_id;
        private String login_token;
        private String user_name;
        private String mobile;
        private String session_token;
        private int fcm;
        private int is_set_password;

        public int getFcm() {
            return fcm;
        }

        public int getIs_set_password() {
            return is_set_password;
        }

        public String getLogin_token() {
            return login_token;
        }

        public String getMobile() {
            return mobile;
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

        public void setIs_set_password(int is_set_password) {
            this.is_set_password = is_set_password;
        }

        public void setLogin_token(String login_token) {
            this.login_token = login_token;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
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
