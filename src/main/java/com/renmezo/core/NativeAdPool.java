/*
 * Process-wide, lazily created store of native ads. Callers add ads, read them by index or as the
 * whole list, and clear the pool, which also destroys every ad in it.
 */
package com.renmezo.core;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdPool {

    private static NativeAdPool instance;

    private List<UnifiedNativeAd> ads = new ArrayList<>();

    private NativeAdPool() {

    }

    public static NativeAdPool getInstance() {

        // Double-checked creation: the lock is taken only while no instance exists, and the inner
        // check lets only one caller build it.
        if (instance == null) {

            synchronized (NativeAdPool.class) {

                if (instance == null) {

                    instance = new NativeAdPool();
                }
            }
        }

        return instance;
    }

    public void addAd(UnifiedNativeAd ad) {

        ads.add(ad);
    }

    public List<UnifiedNativeAd> getAds() {

        // Returns the live list, so changes the caller makes also change the pool.
        return ads;
    }

    public UnifiedNativeAd getAd(int index) {

        // Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
        return ads.get(index);
    }

    //use with caution, destroys the ads too!!!
    public void clearAds() {

        for (UnifiedNativeAd ad : ads) {

            ad.destroy();
        }

        // Cleared after the loop, so the pool holds no destroyed ads afterwards.
        ads.clear();
    }

}
