/* Stand-in for Google Mobile Ads (not served): ad events of the old (19.x) API, with the shrunk names its callers use. */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** onAdClosed */
    public void a() {
    }

    /** onAdLoaded */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
