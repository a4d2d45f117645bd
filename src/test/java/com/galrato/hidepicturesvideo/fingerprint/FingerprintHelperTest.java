package com.galrato.hidepicturesvideo.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class FingerprintHelperTest {
    private Context context;
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
        // Hardware is always reported present, so only enrollment differs between tests.
        sensor.setIsHardwareDetected(true);
    }

    @Test
    public void utilsTellEnrolledFromNotEnrolled() {
        // The shadow starts with no fingerprints enrolled.
        assertFalse(FingerprintUtils.isEnrolled(context));
        sensor.setDefaultFingerprints(1);
        assertTrue(FingerprintUtils.isEnrolled(context));
    }

    @Test
    public void helperReportsRecognisedAndUnrecognisedFingers() {
        sensor.setDefaultFingerprints(1);
        StringBuilder log = new StringBuilder();
        // startListening starts authentication, so the shadow's events below reach this callback.
        FingerprintHelper.create(context, new FingerprintCallback() {
            public void onAuthenticated(FingerprintManager.CryptoObject cryptoObject) { log.append("ok;"); }
            public void onFingerprintError(int errType, int errorKind, String text) { log.append(errorKind).append(';'); }
            public void onFingerprintReset() { log.append("reset;"); }
            public void onNotSupported() { log.append("unsupported;"); }
            public void onNotRegistered() { log.append("unregistered;"); }
        }).startListening();

        // The failed match arrives first as an error with errorKind 456, then the success. The log
        // keeps that order.
        sensor.authenticationFails();
        sensor.authenticationSucceeds();
        assertEquals("456;ok;", log.toString());
    }
}
