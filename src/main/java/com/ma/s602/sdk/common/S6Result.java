package com.ma.s602.sdk.common;

/**
 * Init result: code 4 means the SDK is ready.
 */
public class S6Result {
    private int code;

    public S6Result(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
