/*
 * Receives the outcome of GameSDK.onExit from the SDK.
 */
package com.ma.s602.sdk.connector;

public interface IExitCallback {
    void onExit(boolean isExist);

    void onNoExiterProvide(IExitSdk iExitSdk);
}
