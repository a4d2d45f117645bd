/*
 * Inflates a layout whose root must be a UnifiedNativeAdView and builds an AdLoader whose
 * callbacks fill that view and place it in the container. The constructor only builds the loader,
 * so nothing is requested until loadAd is called. Each new ad destroys the one held before it, and
 * destroy releases the last one. A failure triggers one extra request, and the next success allows
 * a retry again. The listener is read when a callback runs, so setting it any time before the
 * result arrives is enough.
 */
package com.renmezo.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Loads and displays a native ad inside a consumer-supplied container.
 *
 * <h3>Usage</h3>
 * <pre>{@code
 * NativeAdLoader loader = new NativeAdLoader.NativeAdBuilder(this)
 *     .setContainer(frameLayout)
 *     .setAdUnitId(adUnitId)
 *     .build();
 *
 * loader.setListener(listener);
 * loader.loadAd();
 * // In onDestroy: loader.destroy();
 * }</pre>
 */
public class NativeAdLoader {

    /**
     * Callbacks for the result of an ad request.
     */
    public interface NativeAdListener {
        /** Ad loaded and container has been populated. */
        void onAdLoaded();

        /**
         * Ad failed to load.
         *
         * @param errorCode error code reported by the ad SDK
         */
        void onAdFailed(int errorCode);
    }

    private Context               context;
    private String                adUnitId;
    private AdLoader              adLoader;
    private UnifiedNativeAd       nativeAd;
    private NativeAdListener      listener;
    /**
     * Tracks the single retry for the current failure streak. A first failure sets it and reloads,
     * a second failure in a row only notifies the listener, and a success clears it.
     */
    private boolean               loading = false;

    private NativeAdLoader(Context context, FrameLayout container, String adUnitId, int layoutRes) {
        this.context  = context;
        this.adUnitId = adUnitId;

        // Zero or negative falls back to the default layout. The builder already starts with that
        // default, so only an explicit non-positive setLayoutRes value reaches this branch.
        int resolvedLayout = layoutRes > 0 ? layoutRes
                : com.renmezo.core.R.layout.lib_core_admob_native;

        // Inflated with no parent so it can be added to the container later. A layout with a
        // different root type makes this cast throw ClassCastException.
        UnifiedNativeAdView adView = (UnifiedNativeAdView)
                LayoutInflater.from(context).inflate(resolvedLayout, null);

        // Only builds the loader and its callbacks; no request is sent here.
        requestAd(container, adView);
    }

    /**
     * Fluent builder for {@link NativeAdLoader}. Use this to construct a loader.
     */
    public static class NativeAdBuilder {
        private Context       context;
        private FrameLayout   container;
        private String        adUnitId;
        private int           layoutRes;

        /**
         * Starts from the default layout, so setLayoutRes is optional.
         */
        public NativeAdBuilder(Context context) {
            this.context = context;
            this.layoutRes = com.renmezo.core.R.layout.lib_core_admob_native;
        }

        public NativeAdBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public NativeAdBuilder setContainer(FrameLayout frameLayout) {
            this.container = frameLayout;
            return this;
        }

        /**
         * Override the containing layout for the native ad.
         * Must be a layout that wraps a {@link UnifiedNativeAdView} at the root.
         */
        public NativeAdBuilder setLayoutRes(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(context, container, adUnitId, layoutRes);
        }
    }

    /**
     * Starts loading the ad. The container passed to the builder is populated
     * once the ad arrives.
     */
    public void loadAd() {
        // Requests from the listed device IDs are registered with the ad SDK as test devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("761118FD5FED942571390A8CFB409576")
                .addTestDevice("DBC4C6A3929266CC110D6AC957B37ED3")
                .addTestDevice("15708F0D300B92635D05A45249A33E17")
                .addTestDevice("76A9A2267670A19B0B186DC43EF7A910")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        // adLoader is always assigned by the constructor, so it is non-null here.
        adLoader.loadAd(adRequest);
    }

    /**
     * Registers a listener to receive load and failure callbacks.
     *
     * @param listener {@link NativeAdListener} implementation
     */
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    private void requestAd(final ViewGroup container, final UnifiedNativeAdView adView) {
        adLoader = new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(nativeAd -> {
                    // An ad that arrives with no container, or while the loader still reports
                    // loading, is dropped without calling the listener.
                    if (container != null && !adLoader.isLoading()) {
                        // Re-arm the single retry after a later failure
                        loading = false;

                        populateAdView(nativeAd, adView);
                        // The same adView instance is reused for every ad. Clearing the container
                        // first replaces the old ad instead of stacking it, and avoids adding a
                        // view that already has a parent.
                        container.removeAllViews();
                        container.addView(adView);

                        if (listener != null) listener.onAdLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Retry once per failure streak
                        if (!adLoader.isLoading() && !loading) {
                            loading = true;
                            loadAd();
                        }
                        // Runs on every failure, including the one that started the retry.
                        if (listener != null) listener.onAdFailed(errorCode);
                    }
                })
                .build();
    }

    private void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        // Releases the previously shown ad so only the newest one is kept alive.
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = ad;

        // Views are looked up by fixed IDs. A custom layout must contain every one of them with
        // matching widget types, or the casts and calls below fail.
        MediaView mediaView = adView.findViewById(com.renmezo.core.R.id.ad_media);
        adView.setMediaView(mediaView);
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        adView.setHeadlineView(adView.findViewById(com.renmezo.core.R.id.ad_headline));
        adView.setBodyView(adView.findViewById(com.renmezo.core.R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(com.renmezo.core.R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(com.renmezo.core.R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(com.renmezo.core.R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(com.renmezo.core.R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

        NativeAd.Image icon = ad.getIcon();
        // With no icon the view is hidden. Otherwise it is shown again, since a reused view may
        // have been hidden by an earlier ad.
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The advertiser line is only updated when there is no star rating. When a rating exists,
        // the advertiser view keeps whatever text and visibility it had.
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
            if (ad.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.GONE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(
                    ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is registered, so the SDK can attach impressions and
        // clicks to them.
        adView.setNativeAd(ad);
    }

    /**
     * Destroys the underlying {@link UnifiedNativeAd}. Call this from your
     * {@code onDestroy()}.
     */
    public void destroy() {
        // Releases only the most recent ad. The field is not cleared.
        if (nativeAd != null) nativeAd.destroy();
    }
}
