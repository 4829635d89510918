/*
 * Declares the SDK contract the game calls: setup with an init callback, user listener, login,
 * logout, payment, role reporting and exit, plus forwarders for the activity lifecycle events.
 */
package com.ma.s602.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.connector.IUserListener;

/**
 * The S602 SDK as the game sees it; SDK602.getInstance() returns it.
 */
public interface GameSDK {
    void onCreate(Activity activity, boolean flag, IInitCallback callback);

    void setUserListener(Activity activity, IUserListener listener);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, S6PayInfo payInfo);

    void submitRoleInfo(Activity activity, S6RoleInfo roleInfo);

    /**
     * Exit completion comes back through the callback, not a return value.
     */
    void onExit(Activity activity, IExitCallback callback);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * Takes no activity, unlike the other forwarders.
     */
    void onConfigurationChanged(Configuration newConfig);
}
