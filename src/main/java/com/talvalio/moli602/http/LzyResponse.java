package com.talvalio.moli602.http;

/**
 * The platform's JSON envelope: {"code":..,"msg":..,"data":..}.
 */
public class LzyResponse<T> {
    public int code;
    public String msg;
    public T data;
}
