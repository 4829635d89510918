// Stand-in for OkGo's request base (com.lzy.okgo, not served): collects tag and params, runs the call on OkHttp (enqueue)
// and delivers onSuccess or onError, then onFinish, on the main thread. A non-2xx status or a convert exception is an error.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value is dropped, as in OkGo. */
    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params(entry.getKey(), entry.getValue());
        }
        return (R) this;
    }

    /** The method, url and body; headers and tag are added by execute. */
    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(final Callback<T> callback) {
        okhttp3.Request.Builder builder = generateRequest().tag(tag);
        for (Map.Entry<String, String> entry : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliver(callback, Response.<T>error(new IOException("HTTP " + response.code() + " " + response.message()), response));
                    return;
                }
                try {
                    T body = callback.convertResponse(response);
                    deliver(callback, Response.success(body, response));
                } catch (Throwable t) {
                    deliver(callback, Response.<T>error(t, response));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
