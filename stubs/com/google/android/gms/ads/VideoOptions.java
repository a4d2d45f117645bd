/* Stand-in for Google Mobile Ads (not served): video options of a native ad, with the shrunk names its callers use; no ad is ever filled, so none is read. */
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        /** setStartMuted */
        public Builder c(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
