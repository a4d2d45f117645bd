/* Stand-in for Google Mobile Ads (not served): video options of a native ad; no ad is ever filled, so none is read. */
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
