package com.ma.s602.sdk.entiy;

/**
 * Pay result: code 5 paid, 6 not paid.
 */
public class PayResult {
    private int code;

    public PayResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
