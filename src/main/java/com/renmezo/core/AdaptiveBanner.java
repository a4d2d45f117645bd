/*
 * Wraps an AdMob AdView as an anchored adaptive banner sized to the screen width in dp. create
 * adds the view to the given container, hidden, right away. Callers then set the ad unit, listener
 * and disabled flag. load sizes the banner, sends a request, and shows or hides the view from the
 * result, passing each outcome to the optional listener. setAdUnitId has to run before load,
 * because load sends the request at once.
 */
package com.renmezo.core;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdaptiveBanner {

    /**
     * Receives the load outcome; both methods are called after the banner's visibility has already
     * been updated.
     */
    public interface AdaptiveBannerListener {
        void onAdLoaded();
        void onAdFailedToLoad(int errorcode);
    }

    private Activity activity;
    private AdView adView;
    /**
     * Read only by load; the constructor runs before any setDisabled call, so the view is added to
     * the container regardless and disabling only stops requests.
     */
    private boolean disabled = false;
    private AdaptiveBannerListener listener;

    private AdaptiveBanner(Activity activity, FrameLayout adViewContainer) {

        this.activity = activity;

        adView = new AdView(activity);

        if (!disabled) {

            adViewContainer.addView(adView);

            adView.setVisibility(View.GONE);
        }

    }

    public static AdaptiveBanner create(Activity activity, FrameLayout adViewContainer) {

        return new AdaptiveBanner(activity, adViewContainer);
    }

    private AdSize buildAdSize() {

        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);

        // Converts physical pixels to dp, e.g. 1080 px at density 3.0 gives 360 dp; the int cast
        // then drops any fraction.
        float dpWidth = outMetrics.widthPixels / outMetrics.density;

        int adWidth = (int) dpWidth;

        // The SDK picks the banner height for the current orientation from this width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public AdaptiveBanner setAdUnitId(String adUnitId) {

        adView.setAdUnitId(adUnitId);

        return this;
    }

    public AdaptiveBanner setListener(AdaptiveBannerListener listener) {

        this.listener = listener;

        return this;
    }

    public AdaptiveBanner setDisabled(boolean disabled) {

        this.disabled = disabled;

        return this;
    }

    public void load() {

        if (disabled) {

            return;
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // The size is recomputed on every load, so a load after rotation uses the new screen
        // width.
        AdSize adSize = buildAdSize();

        adView.setAdSize(adSize);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // Hides a failed banner so it takes no layout space.
                adView.setVisibility(View.GONE);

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
