package com.talvalio.moli602.bean;

/**
 * data of the platform's order response: the platform order number.
 */
public class OrderNumberBean {
    private String number;

    public String getNumber() {
        return number;
    }
}
