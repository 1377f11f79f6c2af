/*
 * Stand-in for the engagement SDK core's utilities.
 */
package com.moengage.core;

import android.os.Build;

public final class MoEUtils {

    private MoEUtils() {
    }

    public static boolean isEmptyString(String string) {
        return string == null || string.trim().isEmpty();
    }

    public static String deviceManufacturer() {
        return Build.MANUFACTURER;
    }
}
