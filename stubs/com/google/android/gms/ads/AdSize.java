/* Stand-in for Google Mobile Ads (not served): a banner size; no banner is ever filled, so no size is read. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    /**
     * Width is ignored here, unlike Google Mobile Ads.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
