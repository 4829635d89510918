/*
 * Single-method callback that hands back the PayResult when payment finishes.
 */
package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.entiy.PayResult;

public interface IPayCallback {
    /** PayResult code 5: paid. */
    void onFinished(PayResult result);
}
