// Stand-in for the Toutiao (ByteDance) ad-report wrapper (ad services are not rebuilt): logs each call; the ids are "".
package com.a602.game602sdk.utils;

import android.util.Log;

public class TouTiaoSdk {
    private static final String TAG = "TouTiaoSdk";
    private static TouTiaoSdk touTiaoSdk;

    public static TouTiaoSdk getTouTiaoSdk() {
        if (touTiaoSdk == null) {
            synchronized (TouTiaoSdk.class) {
                if (touTiaoSdk == null) {
                    touTiaoSdk = new TouTiaoSdk();
                }
            }
        }
        return touTiaoSdk;
    }

    private TouTiaoSdk() {
    }

    public String getTouTiaoDid() {
        Log.e(TAG, "getTouTiaoDid");
        return "";
    }

    public String getTouTiaoIid() {
        Log.e(TAG, "getTouTiaoIid");
        return "";
    }

    public String getTouTiaoSSid() {
        Log.e(TAG, "getTouTiaoSSid");
        return "";
    }

    public void loginSuccess(String userId) {
        Log.e(TAG, "loginSuccess: userId=" + userId);
    }

    public void registerSuccess(String userId) {
        Log.e(TAG, "registerSuccess: userId=" + userId);
    }

    public void paySuccess(String payType) {
        Log.e(TAG, "paySuccess: payType=" + payType);
    }

    public void paySuccessAlone(String money, String orderSn, String payType) {
        Log.e(TAG, "paySuccessAlone: money=" + money + " orderSn=" + orderSn + " payType=" + payType);
    }
}
