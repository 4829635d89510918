// Stand-in for OkGo 3.x (com.lzy.okgo, not served): only the members the app calls, handing every request to OkHttp.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo okGo;

    private Application context;
    private OkHttpClient okHttpClient;
    private HttpHeaders commonHeaders = new HttpHeaders();
    private Handler delivery = new Handler(Looper.getMainLooper());

    public static OkGo getInstance() {
        if (okGo == null) {
            synchronized (OkGo.class) {
                if (okGo == null) {
                    okGo = new OkGo();
                }
            }
        }
        return okGo;
    }

    private OkGo() {
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // A plain OkHttpClient is built on first use here, unlike OkGo, whose constructor
            // builds its default client with its own timeouts.
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /** Headers sent with every request. */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    /** Callbacks are delivered on the main thread. */
    public Handler getDelivery() {
        return delivery;
    }
}
