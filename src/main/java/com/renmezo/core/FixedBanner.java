/*
 * Shows an AdMob smart banner in a given container. The constructor creates the view, gives it
 * full width and horizontal centring, and adds it hidden. Callers chain setAdUnitId, setListener
 * and setDisabled, then call load. load sends one request and, on success, makes the view visible
 * and notifies the optional listener. A failure is only forwarded and leaves visibility as it was.
 */
package com.renmezo.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class FixedBanner {


    public interface FixedBannerListener {
        void onAdLoaded();
        void onAdFailedToLoad(int errorcode);
    }

    private AdView adView = null;
    private FixedBannerListener listener;
    private boolean disabled = false;

    public FixedBanner(Context context, FrameLayout adViewContainer) {

        adView = new AdView(context);

        // WRAP_CONTENT height lets the container take whatever height the SDK gives the smart
        // banner.
        adView.setAdSize(AdSize.SMART_BANNER);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        params.gravity = Gravity.CENTER_HORIZONTAL;

        adView.setLayoutParams(params);

        // disabled still holds its default false here, so the view is added even if
        // setDisabled(true) follows; the flag only makes load return early.
        if (!disabled) {

            adViewContainer.addView(adView);

            adView.setVisibility(View.GONE);
        }
    }

    public static FixedBanner create(Context context, FrameLayout adViewContainer) {

        return new FixedBanner(context, adViewContainer);
    }

    public FixedBanner setListener(FixedBannerListener listener) {

        this.listener = listener;

        return this;
    }

    public FixedBanner setDisabled(boolean disabled) {

        this.disabled = disabled;

        return this;
    }

    public FixedBanner setAdUnitId(String adUnitId) {

        adView.setAdUnitId(adUnitId);

        return this;
    }

    public void load() {

        if (disabled) {

            return;
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("761118FD5FED942571390A8CFB409576")
                .addTestDevice("DBC4C6A3929266CC110D6AC957B37ED3")
                .addTestDevice("15708F0D300B92635D05A45249A33E17")
                .addTestDevice("76A9A2267670A19B0B186DC43EF7A910")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // Each load installs a fresh AdListener that reads the listener field when a callback
        // fires, so a setListener call after load still takes effect.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // Unlike the success path, this leaves visibility untouched, so a banner that
                // showed earlier stays visible after a later failure.
                if (listener != null) {

                    listener.onAdFailedToLoad(errorCode);
                }

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adView.setVisibility(View.VISIBLE);

                if (listener != null) {

                    listener.onAdLoaded();
                }
            }
        });

        adView.loadAd(adRequest);
    }

}
