/*
 * Receives login codes with an S6User, and logout codes with a message.
 */
package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.entiy.S6User;

public interface IUserListener {
    /** code 0: logged in. */
    void onLogin(int code, S6User user);

    void onLogout(int code, String msg);
}
