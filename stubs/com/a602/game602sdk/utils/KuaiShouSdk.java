// Stand-in for the Kuaishou ad-report wrapper (ad services are not rebuilt): logs each call.
package com.a602.game602sdk.utils;

import android.app.Activity;
import android.util.Log;

public class KuaiShouSdk {
    private static final String TAG = "KuaiShouSdk";
    private static KuaiShouSdk kuaiShouSdk;

    public static KuaiShouSdk getKuaiShouSdk() {
        if (kuaiShouSdk == null) {
            synchronized (KuaiShouSdk.class) {
                if (kuaiShouSdk == null) {
                    kuaiShouSdk = new KuaiShouSdk();
                }
            }
        }
        return kuaiShouSdk;
    }

    private KuaiShouSdk() {
    }

    public void initKuaiShou(Activity activity) {
        Log.e(TAG, "initKuaiShou");
    }

    public void pause(Activity activity) {
        Log.e(TAG, "pause");
    }

    public void resume(Activity activity) {
        Log.e(TAG, "resume");
    }

    public void paySuccess(String payType) {
        Log.e(TAG, "paySuccess: payType=" + payType);
    }

    public void registerSuccess() {
        Log.e(TAG, "registerSuccess");
    }

    public void paySuccessAlone(String money, String payType) {
        Log.e(TAG, "paySuccessAlone: money=" + money + " payType=" + payType);
    }
}
