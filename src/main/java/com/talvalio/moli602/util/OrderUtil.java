/*
 * Builds MD5 request signatures from a parameter map plus a key read from config.ini, and converts
 * fen amounts in strings to yuan.
 */
package com.talvalio.moli602.util;

import android.content.Context;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Platform order helpers.
 */
public class OrderUtil {

    /**
     * MD5 (lower-case hex) of the key-sorted "k=v" pairs joined with "&" plus "&key=" and the
     * config.ini paySignKey.
     */
    public static String encryptPaySign(Context context, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts by key, so {b=2, a=1} becomes "a=1&b=2" whatever the caller's map order; a
        // null key throws NullPointerException here.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // A null value is appended as the text "null".
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append("&key=").append(ContextExtKt.readIniValue(context, "config.ini", "paySignKey"));
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest(sb.toString().getBytes("UTF-8"))) {
                // Masking with 0xff keeps negative bytes from sign-extending, so each byte is
                // exactly two hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fen to yuan, e.g. "650" -> "6.50".
     */
    public static String fen2yuan(String fen) {
        // Scale grows as needed: "5" gives "0.05" and "650.5" gives "6.505".
        return new BigDecimal(fen).movePointLeft(2).toPlainString();
    }
}
