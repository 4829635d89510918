/*
 * Shows short toasts on the application context, so they do not depend on any activity being
 * alive. On the main thread the toast is shown at once; other threads post the same work to a
 * Handler bound to the main looper, since a toast needs a looper thread.
 */
package com.a602.game602sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.a602.game602sdk.Game602Application;

public class ToastUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Shows a short toast with the application context; safe to call from any thread. */
    public static void showText(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Game602Application.application, text, Toast.LENGTH_SHORT).show();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Game602Application.application, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
