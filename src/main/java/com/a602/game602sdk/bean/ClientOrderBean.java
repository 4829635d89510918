/*
 * Plain holder for an order reply: an errno code, a message and a nested DataBean of order fields,
 * read and written only through getters and setters.
 */
package com.a602.game602sdk.bean;

public class ClientOrderBean {

    /**
     * An int, so it reads 0 when it was never set, and a default cannot be told apart from a reply
     * that really carried 0.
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
     * Every field here, including money and status, is a String that is neither parsed nor
     * checked. Each stays null until set, so callers must convert amounts and handle missing
     * values themselves.
     */
    public static class DataBean {

        private String status;
        private String game_sn;
        private String order_sn;
        private String payment;
        private String money;
        private String n;
        private String sign;

        public String getGame_sn() {
            return game_sn;
        }

        public String getMoney() {
            return money;
        }

        public String getN() {
            return n;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getPayment() {
            return payment;
        }

        public String getSign() {
            return sign;
        }

        public String getStatus() {
            return status;
        }

        public void setGame_sn(String game_sn) {
            this.game_sn = game_sn;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setN(String n) {
            this.n = n;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
