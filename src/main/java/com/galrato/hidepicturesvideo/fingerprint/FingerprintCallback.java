package com.galrato.hidepicturesvideo.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

/** What FingerprintHelper reports to the lock screen. */
public interface FingerprintCallback {
    void onAuthenticated(FingerprintManager.CryptoObject cryptoObject);

    /**
     * errType: the framework's error code; errorKind: FingerprintHelper's CANNOT_RECOGNIZE_ERROR,
     * NON_RECOVERABLE_ERROR or RECOVERABLE_ERROR.
     */
    void onFingerprintError(int errType, int errorKind, String text);

    void onFingerprintReset();

    void onNotSupported();

    void onNotRegistered();
}
