/*
 * Runs one fingerprint reading at a time and turns its outcome into FingerprintCallback calls.
 * startListening first reports a missing sensor or no enrolled finger; otherwise it starts
 * FingerprintManager.authenticate with a new CancellationSignal, and the cancellationSignal field
 * marks that a reading is going on. stopListening cancels and clears it. Success and errors end
 * the reading and clear the field so the next startListening can start another, while failed
 * matches and help messages leave it running.
 */
package com.galrato.hidepicturesvideo.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/** Listens to the fingerprint sensor through FingerprintManager and tells the lock screen what it read. */
public class FingerprintHelper {
    /**
     * Distinct values passed as the errorKind argument of onFingerprintError; the lock screen
     * tells the three kinds apart by them.
     */
    public static final int CANNOT_RECOGNIZE_ERROR = 456;
    public static final int NON_RECOVERABLE_ERROR = 566;
    public static final int RECOVERABLE_ERROR = 843;

    private final Context context;
    private final FingerprintCallback callback;
    private CancellationSignal cancellationSignal;

    private FingerprintHelper(Context context, FingerprintCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static FingerprintHelper create(Context context, FingerprintCallback callback) {
        return new FingerprintHelper(context, callback);
    }

    /** Starts a reading unless one is going on. */
    public void startListening() {
        if (!FingerprintUtils.isAvailable(context)) {
            callback.onNotSupported();
        } else if (!FingerprintUtils.isEnrolled(context)) {
            callback.onNotRegistered();
        } else if (cancellationSignal == null) {
            final CancellationSignal signal = new CancellationSignal();
            cancellationSignal = signal;
            context.getSystemService(FingerprintManager.class).authenticate(null, signal, 0,
                    new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            // Each callback checks its own signal: once stopListening cancels it,
                            // late events of that reading are dropped, and they can never clear
                            // the field of a newer reading.
                            if (signal.isCanceled()) return;
                            cancellationSignal = null;
                            callback.onAuthenticated(result.getCryptoObject());
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            if (signal.isCanceled()) return;
                            // An unmatched finger comes with errType 0 and no text, and the sensor
                            // keeps reading.
                            callback.onFingerprintError(0, CANNOT_RECOGNIZE_ERROR, null);
                        }

                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            // a reading stopped by stopListening reports its cancel late: not news
                            if (signal.isCanceled()) return;
                            cancellationSignal = null;
                            callback.onFingerprintError(errorCode, NON_RECOVERABLE_ERROR, String.valueOf(errString));
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            if (signal.isCanceled()) return;
                            callback.onFingerprintError(helpCode, RECOVERABLE_ERROR, String.valueOf(helpString));
                        }
                    }, null);
        }
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
