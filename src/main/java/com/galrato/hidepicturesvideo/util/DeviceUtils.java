package com.galrato.hidepicturesvideo.util;

import android.os.Build;

/** The Android versions the fingerprint code branches on. */
public class DeviceUtils {
    /** Android 9 and later. */
    public static boolean isModern() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /** Before Android 6.0: no FingerprintManager. */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
