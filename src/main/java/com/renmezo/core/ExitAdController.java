package com.renmezo.core;

import android.app.Activity;

import androidx.annotation.LayoutRes;

/**
 * Controller for the back-press / exit-dialog flow.
 *
 * <h3>Decision tree on showAdOrFallback():</h3>
 * <ol>
 *   <li>Consent given and rate dialog due → show rate dialog, return true</li>
 *   <li>Exit dialog built and ads not disabled → show it and return its result</li>
 *   <li>Otherwise → fire callback, return false</li>
 * </ol>
 */
public class ExitAdController {

    private       Activity        activity;
    private       Callback        callback;
    private       InterstitialAd  adDialog;
    private       boolean         adsDisabled;

    // ==================== public API ===============================

    /**
     * Shows the exit dialog when one was built; otherwise fires the callback.
     *
     * @return the exit dialog's result, or {@code false} when none is shown
     */
    private boolean showFallback(){
        if(adDialog != null && !adsDisabled){
            // The callback fires later, from the dialog's listener when it closes, not here.
            return adDialog.show();
        } else if(callback != null){
            // Nothing is shown on this path, so false is returned after the callback.
            callback.onRateResult();
        }
        return false;
    }

    /**
     * Shows the rate dialog if consent was given and it is due, otherwise
     * falls through to the exit dialog or the callback.
     *
     * @return {@code true} if a dialog was shown
     */
    public boolean showAdOrFallback() {
        // Without consent the rate dialog is never considered; both paths fall back the same way.
        if(Prefs.isConsentGiven(activity)){
            // The singleton exists here because the constructor called RateManager.getInstance.
            if(RateManager.showIfDue(activity)){
                return true;
            }
            return showFallback();
        }
        return showFallback();
    }

    /**
     * Fires the auto-rate dialog if consent was given and it is due.
     *
     * @return {@code true}  — rate dialog was shown;
     *         {@code false} — not due or ineligible.
     */
    public boolean tryShowRate() {
        return Prefs.isConsentGiven(activity) && RateManager.showIfDue(activity);
    }

    /**
     * Stores the user's consent response. Pass {@code true} when the user
     * agreed, {@code false} when they declined.
     */
    public void setUserConsent(boolean hasConsent) {
        if(activity != null){
            Prefs.setConsent(activity, hasConsent);
        }
    }

    // ========= internal ========
    private ExitAdController(Activity activity,
                             String    exitUnitId,
                             @LayoutRes int exitDialogRes,
                             @LayoutRes int rateMsgRes,
                             Callback  callback,
                             boolean   adsDisabled,
                             boolean   enabled){
        this.activity = activity;
        this.callback = callback;
        this.adsDisabled = adsDisabled;

        // exitUnitId is the builder's title field, set by setExitTitle or the three-argument
        // constructor.
        Prefs.saveAdUnitId(activity, exitUnitId);

        // The chain below reconfigures the shared RateManager: reminderDays 90 replaces an earlier
        // value such as promptRate's 99. countLaunch adds one launch for every controller built.
        PromptFragment.initialize(activity);

        // Configure the singleton RateManager used internally by showIfDue
        RateManager.getInstance(activity)
                .setInstallDelayDays(0)   // no install delay
                .setMinLaunches(1)        // at least one launch
                .setReminderDays(90)      // 90 days since the stored reminder time
                .setForced(false)
                .setMessageRes(rateMsgRes)
                .setCallback(callback)
                .countLaunch();

        // When either flag blocks it, adDialog stays null and showFallback fires the callback
        // directly.
        if(!adsDisabled && enabled){
            adDialog = new InterstitialAd.ExitAdDialogBuilder(activity)
                    .setAdUnitId(exitUnitId)
                    .setLayoutId(exitDialogRes)
                    .setListener(() -> {
                        // This keeps the callback contract the same whether the exit dialog was
                        // shown or skipped.
                        if(callback != null){
                            callback.onRateResult();
                        }
                    })
                    .build();
        }
    }

    // ================ Builder =====================
    /**
     * Fluent builder for {@link ExitAdController}.
     */
    public static class ExitAdBuilder {
        private     Activity    activity;
        private     String      title;
        private     boolean     adsDisabled         = false;
        private     boolean     interstitialEnabled = true;
        /**
         * Only the one-argument constructor swaps in the library layout; the other constructors
         * leave 0 unless setExitDialogRes is called.
         */
        private     int         exitDialogRes       = 0;
        /**
         * 0 makes RateManager keep its current layout, because setMessageRes ignores zero.
         */
        private     int         rateMessageRes      = 0;
        private     Callback    callback;

        public ExitAdBuilder(Activity activity){
            this.activity       = activity;
            this.exitDialogRes  = com.renmezo.core.R.layout.lib_core_dialog_exit_app;
        }

        public ExitAdBuilder(Activity activity, Callback callback){
            this.activity = activity;
            this.callback = callback;
        }

        public ExitAdBuilder(Activity activity, String title, Callback callback){
            this.activity = activity;
            this.title = title;
            this.callback = callback;
        }

        /** Stores the title of the rate dialog. */
        public ExitAdBuilder setRateTitle(String text){
            // Written to Prefs immediately, not at build time, so it persists even if build is
            // never called.
            Prefs.setRateTitle(activity, text);
            return this;
        }

        /** Stores the message body of the rate dialog. */
        public ExitAdBuilder setRateMessage(String text){
            Prefs.setRateMessage(activity, text);
            return this;
        }

        /** Sets the ad unit id used for the exit dialog. */
        public ExitAdBuilder setExitTitle(String value){
            this.title = value;
            return this;
        }

        /** Forwarded to the wrapped {@link InterstitialAd} — defaults to {@code true}. */
        public ExitAdBuilder setInterstitialEnabled(boolean enabled){
            this.interstitialEnabled = enabled;
            return this;
        }

        /**
         * When {@code true} no exit dialog is built and the callback fires instead.
         */
        public ExitAdBuilder setAdsDisabled(boolean disabled){
            this.adsDisabled = disabled;
            return this;
        }

        /**
         * Callback fired when the exit dialog closes or when no exit dialog is
         * shown; also passed to the rate dialog.
         */
        public ExitAdBuilder setCallback(Callback callback){
            this.callback = callback;
            return this;
        }

        /** Overrides the layout used by the rate dialog. */
        public ExitAdBuilder setRateMessageRes(@LayoutRes int res){
            this.rateMessageRes = res;
            return this;
        }

        /** Overrides the exit-confirm dialog layout used as custom content. */
        public ExitAdBuilder setExitDialogRes(@LayoutRes int res){
            this.exitDialogRes = res;
            return this;
        }

        /**
         * Assembles the controller.
         */
        public ExitAdController build(){
            // title is passed in the ad unit id position.
            return new ExitAdController(activity, title, exitDialogRes, rateMessageRes,
                    callback, adsDisabled, interstitialEnabled);
        }
    }
}
