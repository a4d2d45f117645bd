/* Stand-in for Google Mobile Ads (not served): a banner size, with the shrunk names its callers use; no banner is ever filled, so no size is read. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** BANNER */
    public static final AdSize g = new AdSize();

    /** getCurrentOrientationAnchoredAdaptiveBannerAdSize */
    public static AdSize a(Context context, int width) {
        return new AdSize();
    }
}
