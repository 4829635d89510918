/*
 * Logs the URL and headers of a request before passing it down the chain, then the status code
 * once a response returns, and hands that response back unchanged.
 */
package com.talvalio.moli602.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's url and headers and the response code.
 */
public class PrintIntercepter implements Interceptor {
    private static final String TAG = "PrintIntercepter";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.e(TAG, "url:" + request.url());
        Log.e(TAG, "headers:" + request.headers());
        Response response = chain.proceed(request);
        Log.e(TAG, "code:" + response.code() + " url:" + request.url());
        return response;
    }
}
