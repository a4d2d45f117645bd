package com.galrato.hidepicturesvideo.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

/** What FingerprintHelper reports to the lock screen. */
public interface FingerprintCallback {
    void onAuthenticated(FingerprintManager.CryptoObject cryptoObject);

    /** errType: the framework's error code; errString: 456 not recognised, 566 error, 843 help. */
    void onFingerprintError(int errType, int errString, String text);

    void onFingerprintReset();

    void onNotSupported();

    void onNotRegistered();
}
