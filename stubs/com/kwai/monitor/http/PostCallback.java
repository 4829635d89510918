// Stand-in for the Kuaishou monitor SDK's PostCallback (not served): HttpPoster's result callback.
package com.kwai.monitor.http;

import com.kwai.monitor.error.ResponseError;

public interface PostCallback {
    void onSuccess(String body);

    void onFailure(ResponseError error);
}
