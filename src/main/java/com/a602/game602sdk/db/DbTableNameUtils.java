/*
 * Seven public static final strings; as compile-time constants they are copied into the code that
 * uses them, so renaming one needs those callers rebuilt.
 */
package com.a602.game602sdk.db;

// Column names of the saved-accounts table (SqlLiteUtils).
public class DbTableNameUtils {

    public static final String USER_NAME = "user_name";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_ID = "user_id";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_SESS_TOKEN = "user_sess_token";
    public static final String USER_TELE_NUMBER = "user_tele_number";
    public static final String SET_PASS = "set_pass";
}
