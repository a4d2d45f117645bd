/* Stand-in for Google Mobile Ads (not served): a banner size, with the shrunk names its callers use. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** BANNER, 320x50 dp */
    public static final AdSize g = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getCurrentOrientationAnchoredAdaptiveBannerAdSize: the given width, a banner's height */
    public static AdSize a(Context context, int width) {
        return new AdSize(width, 50);
    }
}
