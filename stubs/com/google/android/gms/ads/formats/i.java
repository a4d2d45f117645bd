/* Stand-in for Google Mobile Ads (not served): UnifiedNativeAd under the shrunk name MainActivity and the adapters write; b_2 is its loaded-listener. */
package com.google.android.gms.ads.formats;

public abstract class i extends UnifiedNativeAd {
    public interface b_2 {
        void a(i ad);
    }

    @Override
    public abstract a_2.b_2 getIcon();

    @Override
    public a_2.b_2 j() {
        return getIcon();
    }
}
