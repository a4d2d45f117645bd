package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Google Mobile Ads (not served): an ad request; no ad is ever filled. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** The stand-in's answer to every load of the old API: no fill, reported on the main looper. */
    static void reportNoFill(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
