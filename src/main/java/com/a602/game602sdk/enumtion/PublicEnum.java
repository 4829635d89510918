/*
 * Names the four values that OnLoginBackListener.onLogin receives as its type.
 */
package com.a602.game602sdk.enumtion;

public enum PublicEnum {
    PASSWORD,
    PHONENUMBER,
    REGISTER,
    REGISTER_REPEAT
}
