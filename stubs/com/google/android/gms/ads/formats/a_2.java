/* Stand-in for Google Mobile Ads (not served): NativeAd under the shrunk name the adapters write; b_2 is its Image. */
package com.google.android.gms.ads.formats;

public abstract class a_2 {
    public abstract static class b_2 extends NativeAd.Image {
    }
}
