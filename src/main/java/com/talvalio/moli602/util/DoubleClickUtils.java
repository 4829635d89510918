package com.talvalio.moli602.util;

/**
 * True when called again within the interval (ms) since the last call.
 */
public class DoubleClickUtils {
    private static final long DEFAULT_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean isDoubleClick() {
        return isDoubleClick(DEFAULT_INTERVAL);
    }

    public static boolean isDoubleClick(long interval) {
        long time = System.currentTimeMillis();
        long delta = time - lastClickTime;
        lastClickTime = time;
        return delta >= 0 && delta < interval;
    }
}
