// Stand-in for the Tencent GDT ad-report wrapper (ad services are not rebuilt): logs each call.
package com.a602.game602sdk.utils;

import android.util.Log;

public class GdtActionUtils {
    private static final String TAG = "GdtActionUtils";
    private static GdtActionUtils gdtActionUtils;

    public static GdtActionUtils getIntence() {
        if (gdtActionUtils == null) {
            synchronized (GdtActionUtils.class) {
                if (gdtActionUtils == null) {
                    gdtActionUtils = new GdtActionUtils();
                }
            }
        }
        return gdtActionUtils;
    }

    private GdtActionUtils() {
    }

    public void gdtStartAPP() {
        Log.e(TAG, "gdtStartAPP");
    }

    public void gdtPayAPP(String payType) {
        Log.e(TAG, "gdtPayAPP: payType=" + payType);
    }

    public void gdtRegisterAPP(String userId) {
        Log.e(TAG, "gdtRegisterAPP: userId=" + userId);
    }

    public void gdtPayAPPAlone(String money, String orderSn, String payType) {
        Log.e(TAG, "gdtPayAPPAlone: money=" + money + " orderSn=" + orderSn + " payType=" + payType);
    }
}
