/*
 * getIntence hands out one shared instance whose OkHttpClient is built on first use. postString
 * and getString turn a params map into a form POST or a GET query and pass it to send, which may
 * show a ProgressDialog over the current activity and then enqueues the call. Every outcome,
 * including a request that could not be built, goes through deliver, which parses the reply and
 * posts the dialog dismissal and listener calls. close cancels calls by their request tag.
 */
package com.a602.game602sdk.servers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.a602.game602sdk.interf.HttpCallBackListener;
import com.a602.game602sdk.utils.ActivityManagerUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's HTTP client. Replies are parsed with Gson into the given bean class (null when that
 * fails) and delivered on the main thread: onSucsess or onError, then onLockOpen exactly once.
 */
public class NetServer {

    private static NetServer netServer;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();
    /**
     * Null until init runs; client() calls init first, so every sending path gets a built client,
     * while close only checks for null.
     */
    private OkHttpClient client;

    public static NetServer getIntence() {
        if (netServer == null) {
            synchronized (NetServer.class) {
                if (netServer == null) {
                    netServer = new NetServer();
                }
            }
        }
        return netServer;
    }

    private NetServer() {
    }

    /**
     * synchronized together with the null check, so repeated or concurrent calls build a single
     * client; both timeouts are 15 seconds.
     */
    public synchronized void init() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
    }

    private OkHttpClient client() {
        init();
        return client;
    }

    /** Cancels the requests in flight with this tag, or all of them when tag is null. */
    public void close(Object tag) {
        if (client == null) {
            return;
        }
        if (tag == null) {
            client.dispatcher().cancelAll();
            return;
        }
        // Queued and running calls sit in separate lists, so both are scanned; tags match by
        // equals, not by identity.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public static void postString(String url, Object tag, Class<?> bean, Map<String, String> params,
                                  HttpCallBackListener l, boolean showLoading) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field rather than dropped; for example,
                // {user=null} posts user= with nothing after it.
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request;
        try {
            // Request.Builder.url throws on a malformed URL; the error reaches the listener as
            // code "-1", with no dialog and no call.
            request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
        } catch (Exception e) {
            deliver(null, null, l, bean, null, "-1", e.toString());
            return;
        }
        send(request, bean, l, showLoading);
    }

    public static void getString(String url, Object tag, Class<?> bean, Map<String, String> params,
                                 HttpCallBackListener l, boolean showLoading) {
        Request request;
        try {
            // HttpUrl.parse returns null for a bad URL, so newBuilder throws NullPointerException,
            // and the catch reports it as "-1".
            HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Values are percent-encoded; params {a=1, b=null} append ?a=1&b= to the URL.
                    builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            request = new Request.Builder().url(builder.build()).tag(tag).get().build();
        } catch (Exception e) {
            deliver(null, null, l, bean, null, "-1", e.toString());
            return;
        }
        send(request, bean, l, showLoading);
    }

    /** Fire-and-forget POST (crash reports): no callback. */
    public static void postCrashError(String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        // Unlike postString, there is no null check here, so params must be non-null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // The reply is closed unread and a failure is only logged; no listener is told either way.
        getIntence().client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NetServer", "postCrashError: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    private static void send(Request request, final Class<?> bean, final HttpCallBackListener l, boolean showLoading) {
        // One-element array so the posted Runnable can store the dialog for deliver to read later.
        final ProgressDialog[] dialog = new ProgressDialog[1];
        if (showLoading) {
            // Posted before the request starts, so it always runs before the reply is delivered.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // No dialog is shown without a live current activity; deliver then finds
                    // dialog[0] null and skips the dismiss.
                    Activity activity = ActivityManagerUtils.getAppManager().currentActivity();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        dialog[0] = new ProgressDialog(activity);
                        dialog[0].setCancelable(false);
                        dialog[0].show();
                    }
                }
            });
        }
        getIntence().client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, dialog, l, bean, null, "-1", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is read whole here, on OkHttp's thread, before deliver posts
                        // anything.
                        deliver(call, dialog, l, bean, response.body().string(), null, null);
                    } else {
                        // A non-2xx status becomes an error whose code is the status as text; for
                        // example, 404 gives "404" with the status message.
                        deliver(call, dialog, l, bean, null, response.code() + "", response.message());
                    }
                } catch (IOException e) {
                    // A read failure partway through the body is reported as "-1", the same as a
                    // network failure.
                    deliver(call, dialog, l, bean, null, "-1", e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    /** body != null means success. A cancelled call only releases the lock. */
    private static void deliver(final Call call, final ProgressDialog[] dialog, final HttpCallBackListener l,
                                final Class<?> bean, final String body, final String errorCode, final String msg) {
        // Parsing runs before the post, off the main thread for replies; a body that fails to
        // parse still counts as success and goes to onSucsess.
        final Object obj = body == null ? null : parse(body, bean);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // dialog is null for requests that failed to build, and dialog[0] is null when no
                // dialog was shown.
                if (dialog != null && dialog[0] != null && dialog[0].isShowing()) {
                    try {
                        dialog[0].dismiss();
                    } catch (Exception e) {
                        // its activity is already gone
                    }
                }
                try {
                    // call is null only for build failures, which have nothing to cancel and so
                    // always reach the listener.
                    if (call == null || !call.isCanceled()) {
                        if (body != null) {
                            l.onSucsess(obj);
                        } else {
                            l.onError(errorCode, msg);
                        }
                    }
                } finally {
                    // In finally, so onLockOpen runs even when onSucsess or onError throws; that
                    // exception then propagates on the main thread.
                    l.onLockOpen();
                }
            }
        });
    }

    private static Object parse(String body, Class<?> bean) {
        try {
            // Gson returns null for an empty body and throws on malformed JSON or a type mismatch;
            // in both cases parse returns null rather than throwing.
            return gson.fromJson(body, bean);
        } catch (Exception e) {
            Log.e("NetServer", "parse: " + e + " body=" + body);
            return null;
        }
    }
}
