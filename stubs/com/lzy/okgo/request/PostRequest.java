// Stand-in for OkGo's PostRequest (com.lzy.okgo, not served): params go in a form body.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bodyBuilder.add(entry.getKey(), entry.getValue());
        }
        return new okhttp3.Request.Builder().url(url).post(bodyBuilder.build());
    }
}
