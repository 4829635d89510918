/*
 * Loads the native library game602 when the class is first used and declares three static native
 * methods returning strings, one of which takes a Statistic.
 */
package com.a602.game602sdk.jsbridge;

import com.a602.game602sdk.bean.Statistic;

public class JniObject {

    static {
        System.loadLibrary("game602");
    }

    public native static String stringFromJNI();
    public native static String signUpRoleFromJNI();
    public native static String getStatisticSign(Statistic statistic);

}
