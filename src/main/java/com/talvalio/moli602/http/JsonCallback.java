/*
 * Subclasses must bind T to a concrete type, because convertResponse reads it at runtime from the
 * direct generic superclass. Failures pass through onError(Response), which picks one message,
 * exception type first and HTTP status second, prints the stack trace and then calls the
 * overridable onError(String, int).
 */
package com.talvalio.moli602.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

/**
 * Parses the body with Gson into the type argument of the anonymous subclass, and turns OkGo's
 * onError(Response) into onError(message, http code).
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final String TAG = "JsonCallback";

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // T is read from the subclass, e.g. object : JsonCallback<LzyResponse<SlugBean>>()
        Type genType = getClass().getGenericSuperclass();
        // A raw subclass gives a plain Class here, so this cast throws ClassCastException.
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        T data = new Gson().fromJson(body.charStream(), type);
        // Closed only after Gson has finished reading from charStream.
        response.close();
        return data;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        Throwable exception = response.getException();
        int code = response.code();
        String errorMsg;
        if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
            errorMsg = "网络连接失败，请检查网络";
        } else if (exception instanceof SocketTimeoutException) {
            errorMsg = "网络请求超时";
        } else if (exception instanceof JsonParseException) {
            errorMsg = "数据解析错误";
        } else if (code >= 300) {
            errorMsg = "服务器错误:" + code;
        } else {
            errorMsg = exception == null ? "请求失败" : "请求失败:" + exception.getMessage();
        }
        if (exception != null) {
            exception.printStackTrace();
        }
        onError(errorMsg, code);
    }

    /**
     * The default only logs; override it to act on the mapped message and status.
     */
    public void onError(String errorMsg, int code) {
        Log.e(TAG, "onError code:" + code + " msg:" + errorMsg);
    }
}
