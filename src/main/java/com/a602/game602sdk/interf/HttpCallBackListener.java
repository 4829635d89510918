package com.a602.game602sdk.interf;

public interface HttpCallBackListener {

    // Called once when the request has finished, after onError or onSucsess.
    void onLockOpen();

    void onError(String errorCode, String msg);

    // obj is an instance of the bean class given to NetServer, or null when the body could not be parsed.
    void onSucsess(Object obj);
}
