/*
 * Reads and writes string and int values in the app-private preferences file "s602_sdk_sp",
 * fetching that file by name on each call.
 */
package com.a602.game602sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's one preferences file, "s602_sdk_sp". Missing keys read as "" and 0. */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "s602_sdk_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // apply() writes to disk in the background, and a getString right after it already sees
        // the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }
}
