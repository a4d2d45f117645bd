/*
 * Holds one process-wide InterstitialAd2 in a static field. The load methods create and start it
 * on first use, showInterstitial shows it if present, and release drops it so the next load builds
 * a new one.
 */
package com.renmezo.core;

import android.annotation.SuppressLint;
import android.content.Context;

public class InterstitialManager {

    @SuppressLint("StaticFieldLeak")
    private static InterstitialAd2 interstitial;

    public static synchronized void loadInterstitial(Context context, String adId) {

        // Later calls are ignored while an instance exists, including calls with a different
        // context or ad ID.
        if (interstitial == null) {

            interstitial = new InterstitialAd2(context, adId);

            interstitial.load();
        }

    }

    public static void showInterstitial() {

        if (interstitial != null) {

            interstitial.show();
        }

    }

    public static synchronized void loadInterstitialWithListener(Context context, String adId, InterstitialAd2.InterstitialListener listener) {

        if (interstitial == null) {

            interstitial = new InterstitialAd2(context, adId);

            interstitial.setListener(listener);

            interstitial.load();
        }
        else {

            // An existing instance is not reloaded; only its listener is replaced, so events go to
            // the newest listener.
            interstitial.setListener(listener);
        }

    }

    public static void release() {

        if (interstitial != null) {

            // Only clears the reference; the next load call then creates and loads a new instance.
            interstitial = null;
        }

    }

}
