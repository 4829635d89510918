package com.a602.game602sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.activity.PayWebViewDialog;

import java.util.HashMap;

/**
 * Holds the current user's real-name state. After a login an unverified user is asked to verify,
 * and pay asks first too. The check after login runs through a Handler so that a logout or switch
 * (destoryHandler) drops it.
 */
public class RealNameTimeHandler {

    private static RealNameTimeHandler realNameTimeHandler;
    private boolean realName = false;
    private Activity activity;
    private Handler handler = new Handler(Looper.getMainLooper());

    private RealNameTimeHandler() {
    }

    public static RealNameTimeHandler getIntence() {
        if (realNameTimeHandler == null)
            synchronized (RealNameTimeHandler.class) {
                if (realNameTimeHandler == null)
                    realNameTimeHandler = new RealNameTimeHandler();
            }
        return realNameTimeHandler;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public boolean isRealName() {
        return realName;
    }

    public void destoryHandler() {
        handler.removeCallbacksAndMessages(null);
    }

    public void loginSucess(Activity activity) {
        Log.e("string", "loginSucess: realName=" + realName);
        this.activity = activity;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!realName) {
                    Game602Sdk.getIntence().callRealNameVertify();
                }
            }
        });
    }

    public void payNow(HashMap<String, String> orderInfor) {
        Log.e("string", "payNow: realName=" + realName);
        if (!realName) {
            Game602Sdk.getIntence().callRealNameVertify();
            return;
        }
        PayWebViewDialog.getIntence(activity).showDia(orderInfor);
    }
}
