/* Stand-in for Google Mobile Ads (not served): a native ad of the old (19.x) API, with the shrunk names its callers use. None is ever delivered. */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract NativeAd.Image getIcon();

    public abstract Double getStarRating();

    public abstract void destroy();

    /** getHeadline */
    public String i() {
        return getHeadline();
    }

    /** getBody */
    public String f() {
        return getBody();
    }

    /** getCallToAction */
    public String g() {
        return getCallToAction();
    }

    /** getAdvertiser */
    public String e() {
        return getAdvertiser();
    }

    /** getIcon */
    public NativeAd.Image j() {
        return getIcon();
    }

    /** getStarRating */
    public Double p() {
        return getStarRating();
    }

    /** destroy */
    public void b() {
        destroy();
    }
}
