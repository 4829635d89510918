/*
 * Single-method callback that delivers an S6Result once the work finishes.
 */
package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.common.S6Result;

public interface IInitCallback {
    void onFinished(S6Result res);
}
