package com.talvalio.moli602.http;

/**
 * The platform's JSON envelope without data.
 */
public class SimpleResponse {
    public int code;
    public String msg;
}
