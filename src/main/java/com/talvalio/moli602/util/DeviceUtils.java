package com.talvalio.moli602.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.talvalio.moli602.bean.AndroidQ;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info sent as the Info header. Reads nothing that needs READ_PHONE_STATE.
 */
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    public static String getDeviceInfoJson(Context context, AndroidQ androidQ, String gameId) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", Build.MODEL);
            json.put("brand", Build.BRAND);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("package", context.getPackageName());
            json.put("app_version", getVersionName(context));
            json.put("android_id", emptyIfNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
            json.put("oaid", emptyIfNull(androidQ.getOaid()));
            json.put("aaid", emptyIfNull(androidQ.getAaid()));
            json.put("vaid", emptyIfNull(androidQ.getVaid()));
            json.put("game_id", gameId);
        } catch (JSONException e) {
            Log.e(TAG, "getDeviceInfoJson: " + e.getMessage());
        }
        return json.toString();
    }

    private static String getVersionName(Context context) {
        try {
            return emptyIfNull(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Escapes every non-ASCII char as a Java unicode escape (backslash, u, 4 hex digits) so the
     * text is a valid HTTP header value. charset is not needed for that (callers pass "UTF-8").
     */
    public static String toUnicode(String str, String charset) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
