/* Stand-in for Google Mobile Ads (not served): InterstitialAd under the shrunk name MainActivity writes. */
package com.google.android.gms.ads;

import android.content.Context;

public class g extends InterstitialAd {
    public g(Context context) {
        super(context);
    }
}
