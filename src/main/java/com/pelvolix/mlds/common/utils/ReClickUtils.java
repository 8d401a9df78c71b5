/*
 * Flags calls that arrive under 500 ms after the last accepted call; rejected calls leave the
 * timestamp unchanged.
 */
package com.pelvolix.mlds.common.utils;

public class ReClickUtils {
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
