/*
 * Tells which game event a role report comes from.
 */
package com.ma.s602.sdk.common;

public enum S6SubmitType {
    CREATE_ROLE,
    LOGIN_GAME,
    UPLEVEL_ROLE
}
