package com.galrato.hidepicturesvideo.fingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/** What the device offers for fingerprint unlocking. */
public class FingerprintUtils {
    /** A fingerprint sensor is there (Android 6.0 and later). */
    public static boolean isAvailable(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected();
    }

    public static boolean hasSensor(Context context) {
        return isAvailable(context);
    }

    /** At least one finger is enrolled. */
    public static boolean isEnrolled(Context context) {
        return isAvailable(context) && context.getSystemService(FingerprintManager.class).hasEnrolledFingerprints();
    }

    /** Enrolled behind a secure lock screen: a reading can start. */
    public static boolean isFingerprintReady(Context context) {
        return isEnrolled(context) && context.getSystemService(KeyguardManager.class).isKeyguardSecure();
    }
}
