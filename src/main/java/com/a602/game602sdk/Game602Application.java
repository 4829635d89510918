/*
 * Keeps the running Application in a static field and, at startup, wraps the default
 * uncaught-exception handler with a crash report built from the stack trace, SDK version, package
 * name and the device's manufacturer, model and OS release.
 */
package com.a602.game602sdk;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.a602.game602sdk.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class Game602Application extends Application {

    /**
     * Null until onCreate runs, so any code that reads it earlier gets null.
     */
    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Posts every uncaught crash to the SDK server, then lets the previous handler run as before.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // A failure while building or sending the report is only logged, so the chained
                // handler below still runs.
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("error", Log.getStackTraceString(e));
                    map.put("sdk_version", Game602Sdk.getIntence().getVersion());
                    map.put("package_name", getPackageName());
                    map.put("device_type", Build.MANUFACTURER);
                    map.put("device_version", Build.MODEL);
                    map.put("os_version", Build.VERSION.RELEASE);
                    HttpUtils.postUpCrash(map);
                } catch (Throwable throwable) {
                    Log.e("Game602Application", "postUpCrash: " + throwable);
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
