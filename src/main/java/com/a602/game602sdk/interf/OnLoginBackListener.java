/*
 * Callback with a single method that receives a PublicEnum value telling the listener which case
 * applies.
 */
package com.a602.game602sdk.interf;

import com.a602.game602sdk.enumtion.PublicEnum;

public interface OnLoginBackListener {

    void onLogin(PublicEnum type);
}
