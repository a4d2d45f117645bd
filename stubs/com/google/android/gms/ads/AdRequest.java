package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (not served): an ad request; no ad is ever filled. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
