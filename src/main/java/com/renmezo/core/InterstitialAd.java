/*
 * Shows an exit-confirmation dialog holding a preloaded native ad, built through
 * ExitAdDialogBuilder. Unless the user chose never to see it again, construction builds an
 * AdLoader and starts a request. A delivered ad is kept in nativeAd, and a failed request is
 * retried once. show opens the dialog with that ad, or calls onExit directly when there is no ad
 * or the never-show preference is set. Both dialog buttons destroy the held ad: no also requests a
 * new one, and yes calls onExit. The never-show preference is read at construction and on each
 * show, and written by the checkbox.
 */
package com.renmezo.core;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class InterstitialAd {

    /**
     * The ad used by the next show; null until a load succeeds, and null again after a dialog
     * button is pressed.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Stays null when never-show was already set at construction, so this instance never requests
     * an ad.
     */
    private AdLoader adLoader;
    private String adUnitId;
    private ExitCallback listener;
    private boolean showNeverShowCheckbox;
    private Context context;
    private int layoutId;

    /**
     * Set before the single retry and cleared only when an ad is stored.
     */
    private boolean retried = false;

    private void loadAd() {

        // Used for both the first request and the retry.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("761118FD5FED942571390A8CFB409576")
                .addTestDevice("DBC4C6A3929266CC110D6AC957B37ED3")
                .addTestDevice("15708F0D300B92635D05A45249A33E17")
                .addTestDevice("76A9A2267670A19B0B186DC43EF7A910")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        adLoader.loadAd(adRequest);

    }

    /**
     * Builds the loader once; the retry and the no button's reload both reuse it.
     */
    private void buildAdLoader() {

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader = new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(newAd -> {

                    // An ad that arrives while the loader still reports loading is dropped and not
                    // stored.
                    if (adLoader.isLoading()) {

                        return;

                    }

                    retried = false;
                    nativeAd = newAd;
                })
                .withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        // retry only once
                        if (adLoader.isLoading() || retried) {

                            // Gives up after one retry; since only a stored ad clears retried, two
                            // failures in a row end automatic requests.
                            return;
                        }

                        retried = true;

                        loadAd();

                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        // The first request starts during construction, before show can be called.
        loadAd();

    }

    private InterstitialAd(Context context, String adUnitId, @LayoutRes int layoutId, ExitCallback listener, boolean showNeverShowCheckbox) {

        this.context = context;
        this.adUnitId = adUnitId;

        // 0 is not a valid resource ID, so it selects the bundled default layout; this also covers
        // setLayoutId(0) on the builder.
        if (layoutId == 0) {

            this.layoutId = R.layout.lib_core_dialog_exit_app;

        }
        else {

            this.layoutId = layoutId;

        }

        this.listener = listener;
        this.showNeverShowCheckbox = showNeverShowCheckbox;

        //never show not enabled, load ad
        if (!isNeverShowEnabled()) {

            buildAdLoader();

        }

    }

    private boolean isNeverShowEnabled() {

        // Same key as the checkbox writes in show; the default false means the dialog is allowed.
        return Prefs.getPreferences(context).getBoolean("never_show_exit_dialog", false);

    }

    /**
     * @return true if the exit dialog is shown
     */
    public boolean show() {

        // In both cases the exit goes ahead without a dialog, and false tells the caller nothing
        // was shown.
        if (isNeverShowEnabled() || nativeAd == null) {

                listener.onExit();

                return false;
        }

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);

        View view = View.inflate(context, layoutId, null);

        dialogBuilder.setView(view);

        // Not cancelable, so only the yes and no buttons close the dialog.
        dialogBuilder.setCancelable(false);

        UnifiedNativeAdView adView = (UnifiedNativeAdView) view.findViewById(R.id.ad_view);

        // The ad view is filled before the dialog is created and shown.
        populateAdView(nativeAd, adView);

        final androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();

        view.findViewById(R.id.btn_no).setOnClickListener(v -> {

            // The ad is destroyed and nativeAd nulled, so a show before the reload completes falls
            // through to onExit.
            dismissNativeAd();

            dialog.dismiss();

            //pre-load the next one
            if (adLoader != null) {

                // This request is built without the test devices that loadAd adds; any ad it gets
                // reaches nativeAd through the same loader callbacks.
                adLoader.loadAd(new AdRequest.Builder().build());

            }

        });

        view.findViewById(R.id.btn_yes).setOnClickListener(v -> {

            dismissNativeAd();

            dialog.dismiss();

            // onExit runs after the dialog has been dismissed.
            listener.onExit();
        });

        if (showNeverShowCheckbox) {

            CheckBox neverShowCheckBox = view.findViewById(R.id.cb_never_show);

            // Writes on every toggle, so unchecking before pressing a button undoes the choice;
            // apply saves in the background.
            neverShowCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> Prefs.getPreferences(context)
                    .edit()
                    .putBoolean("never_show_exit_dialog", isChecked)
                    .apply()
            );

        }
        else {

            // Hidden, not removed, so the layout still has to contain cb_never_show or
            // findViewById returns null here.
            view.findViewById(R.id.cb_never_show).setVisibility(View.GONE);

        }

        dialog.show();

        return true;

    }

    private void dismissNativeAd() {

        // The null check means destroy runs at most once per ad, even on repeated calls.
        if (nativeAd != null) {

            nativeAd.destroy();

            nativeAd = null;
        }

    }

    /**
     * Registers each asset view with the UnifiedNativeAdView, fills in the text, icon and either
     * the rating or the advertiser, then binds the ad last with setNativeAd. The layout must
     * provide every ID looked up here, with the view types used in the casts.
     */
    private void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Set other ad assets.
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

        NativeAd.Image icon = ad.getIcon();

        if (icon == null) {

            adView.getIconView().setVisibility(View.GONE);

        }
        else {

            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());

            adView.getIconView().setVisibility(View.VISIBLE);

        }

        // Advertiser text is shown only when there is no star rating; when a rating exists, the
        // advertiser view keeps its layout visibility.
        if (ad.getStarRating() == null) {

            adView.getStarRatingView().setVisibility(View.GONE);

            if (ad.getAdvertiser() == null) {
                // INVISIBLE keeps the view's space, unlike the GONE used for a missing icon or
                // rating.
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            }
            else {
                ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }
        else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(ad);

    }

    public interface ExitCallback {
        void onExit();
    }

    /**
     * Collects options for InterstitialAd; only setLayoutId and build are public, the other
     * setters are package-private. By default the checkbox is shown and the bundled layout is
     * used.
     */
    public static class ExitAdDialogBuilder {

        private Context context;
        private String adUnitId;
        private ExitCallback listener;
        private boolean showCheckBox = true;
        private int layoutId = R.layout.lib_core_dialog_exit_app;

        public ExitAdDialogBuilder(Context context) {
            this.context = context;
        }

        ExitAdDialogBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;

            return this;
        }

        ExitAdDialogBuilder setListener(ExitCallback listener) {

            this.listener = listener;

            return this;
        }

        ExitAdDialogBuilder setShowCheckBox(boolean showCheckBox) {

            this.showCheckBox = showCheckBox;

            return this;
        }

        public ExitAdDialogBuilder setLayoutId(@LayoutRes int layoutId) {

            this.layoutId = layoutId;

            return this;
        }

        public InterstitialAd build() {

            // Building starts the first ad request right away, unless never-show is set.
            return new InterstitialAd(context, adUnitId, layoutId, listener, showCheckBox);

        }

    }

}
