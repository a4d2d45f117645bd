/*
 * Wraps the SDK's full-screen InterstitialAd with an enabled switch and an optional listener. load
 * builds a request and installs an AdListener that forwards loaded, failed and closed events, then
 * starts loading. On close, the listener also requests the next ad. show displays the ad only when
 * one is loaded; otherwise it logs and starts a load, so a later show call is needed to display
 * it. Both show and load do nothing while disabled.
 */
package com.renmezo.core;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAd2 {

    public interface InterstitialListener {
        void onAdLoaded();
        void onAdFailedToLoad(int errorcode);
        void onAdClosed();
    }

    private Context context;
    /**
     * One SDK ad object, reused for every load and show; its ad unit must be set before the first
     * load.
     */
    private InterstitialAd adLoader;

    private boolean enabled = true;
    private InterstitialListener listener = null;

    /**
     * Leaves the ad unit unset, so setAdUnitId has to be called before load.
     */
    public InterstitialAd2(Context context) {

        this.context = context;

        adLoader = new InterstitialAd(context);
    }

    public static InterstitialAd2 create(Context context) {

        return new InterstitialAd2(context);
    }

    public void show() {

        //if disabled, return silently
        if (!enabled) {

            return;
        }

        // isLoaded becomes true only after a request has succeeded.
        if (adLoader.isLoaded()) {

            adLoader.show();

        }
        else {

            Log.w("INTERSTITIAL", "NOT Done loading but show() called");

            // Starts a request but does not show the result when it arrives; the caller has to
            // call show again, for example from onAdLoaded.
            load();
        }

    }

    public InterstitialAd2 setListener(InterstitialListener listener) {

        this.listener = listener;

        return this;
    }

    public InterstitialAd2 setEnabled(boolean enabled) {

        this.enabled = enabled;

        return this;
    }

    public InterstitialAd2 setAdUnitId(String adUnitId) {

        adLoader.setAdUnitId(adUnitId);

        return this;
    }

    public InterstitialAd2 setAutoShow(boolean autoShow) {

        return this;
    }

    /**
     * Used by InterstitialManager; sets the ad unit here, so load can follow directly.
     */
    public InterstitialAd2(Context context, String adUnitId) {

        this.context = context;

        adLoader = new InterstitialAd(context);

        adLoader.setAdUnitId(adUnitId);
    }

    public void load() {

        //if disabled, return silently
        if (!enabled) {

            return;
        }

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        adRequestBuilder
                .addTestDevice("932BC0F3A6CE1358D9188149103BBE6E")
                .addTestDevice("763FDD86ECB4C08618E736044A27EA7B")
                .addTestDevice("7FC51DDEC19DAEA781D4E2C53347FC12")
                .addTestDevice("DBC4C6A3929266CC110D6AC957B37ED3")
                .addTestDevice("7F56C24A74D304D798BC4B26CBE48FA6")
                .addTestDevice("15708F0D300B92635D05A45249A33E17");

        adRequestBuilder.addTestDevice("E7C3E06787B388290A6C323EF2222F92");

        AdRequest adRequest = adRequestBuilder.build();

        // Replaces any earlier AdListener on each load; the listener field is read when an event
        // fires, so a later setListener still applies.
        adLoader.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (listener != null) {

                    listener.onAdFailedToLoad(errorCode);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (listener != null) {

                    listener.onAdLoaded();
                }

            }

            @Override
            public void onAdClosed() {
                // The listener is told about the close first, then the next request starts.
                super.onAdClosed();

                if (listener != null) {

                    listener.onAdClosed();
                }

                // load the next one ready...
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

                adRequestBuilder
                        .addTestDevice("932BC0F3A6CE1358D9188149103BBE6E")
                        .addTestDevice("763FDD86ECB4C08618E736044A27EA7B")
                        .addTestDevice("7F56C24A74D304D798BC4B26CBE48FA6")
                        .addTestDevice("761118FD5FED942571390A8CFB409576")
                        .addTestDevice("15708F0D300B92635D05A45249A33E17");

                adRequestBuilder.addTestDevice("E7C3E06787B388290A6C323EF2222F92");

                AdRequest adRequest2 = adRequestBuilder.build();

                // This reload runs even if setEnabled(false) was called after load, because
                // enabled is checked only in show and load.
                adLoader.loadAd(adRequest2);
            }
        });

        adLoader.loadAd(adRequest);
    }
}
