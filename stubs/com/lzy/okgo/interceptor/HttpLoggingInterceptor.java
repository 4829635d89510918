// Stand-in for OkGo's HttpLoggingInterceptor (com.lzy.okgo, not served): logs requests and responses to android.util.Log.
package com.lzy.okgo.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private String tag;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    /**
     * Maps colorLevel onto an android.util.Log priority: SEVERE or above gives ERROR, WARNING
     * gives WARN, INFO gives INFO and anything lower gives DEBUG. OkGo's own interceptor instead
     * writes through a java.util.logging Logger at colorLevel.
     */
    private void log(String message) {
        int priority = Log.DEBUG;
        if (colorLevel.intValue() >= java.util.logging.Level.SEVERE.intValue()) {
            priority = Log.ERROR;
        } else if (colorLevel.intValue() >= java.util.logging.Level.WARNING.intValue()) {
            priority = Log.WARN;
        } else if (colorLevel.intValue() >= java.util.logging.Level.INFO.intValue()) {
            priority = Log.INFO;
        }
        Log.println(priority, tag, message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = printLevel == Level.HEADERS || printLevel == Level.BODY;
        boolean logBody = printLevel == Level.BODY;

        log("--> " + request.method() + " " + request.url());
        if (logHeaders) {
            log(request.headers().toString());
        }
        if (logBody && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            log(buffer.readUtf8());
        }

        long start = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + (System.currentTimeMillis() - start) + "ms)");
        if (logHeaders) {
            log(response.headers().toString());
        }
        if (logBody) {
            log(response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
