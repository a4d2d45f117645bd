package com.renmezo.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.LayoutRes;

import java.util.Date;

/**
 * Centralised logic for the "Rate this app" prompt. The dialog is due when it
 * is forced, or when the app is not rated and the launch count, install delay
 * and reminder interval conditions are met. Singleton — obtain via
 * {@link #getInstance(Context)}.
 *
 * <h3>Default values</h3>
 * <ul>
 *   <li>installDelayDays : 0</li>
 *   <li>minLaunches      : 1</li>
 *   <li>reminderDays     : 99</li>
 *   <li>forced           : false</li>
 * </ul>
 */
public final class RateManager {

    /**
     * Only the application context is held, so the static field does not keep an Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static RateManager instance;

    private final Context  appContext;
    private       int      installDelayDays = 0;
    private       int      minLaunches      = 1;
    private       int      reminderDays     = 99;
    private       boolean  forceShow        = false;

    private int messageRes;
    private Callback callback;

    private RateManager(Context context){
        // The first caller's context decides which application context is kept; later getInstance
        // contexts are ignored.
        this.appContext = context.getApplicationContext();
        this.messageRes = com.renmezo.core.R.layout.lib_core_dialog_rate;
    }

    // ======== Configuration ============
    /**
     * Sets the number of days the app must be installed before the dialog
     * is eligible. Default: 0.
     */
    public RateManager setInstallDelayDays(int days){
        installDelayDays = days;
        return this;
    }

    /**
     * Sets the minimum number of launches before the dialog is eligible.
     * Default: 1.
     */
    public RateManager setMinLaunches(int num){
        minLaunches = num;
        return this;
    }

    /**
     * Sets the minimum interval (in days) since the stored reminder time.
     * Default: 99.
     */
    public RateManager setReminderDays(int days){
        reminderDays = days;
        return this;
    }

    /**
     * Sets the callback passed to the rate dialog.
     */
    public RateManager setCallback(Callback cb){
        callback = cb;
        return this;
    }

    /**
     * Overrides the layout used by the rate dialog. Zero keeps the current one.
     */
    public RateManager setMessageRes(@LayoutRes int res){
        if(res != 0){
            messageRes = res;
        }
        return this;
    }

    /**
     * When {@code true}, {@link #showIfDue(Activity)} and {@link #isRateDue()}
     * treat the dialog as due regardless of all other conditions.
     * Default: {@code false}.
     */
    public RateManager setForced(boolean forced){
        forceShow = forced;
        return this;
    }

    /** Stores the rated flag. */
    public RateManager setRatedFlag(boolean rated){
        Prefs.setRatedFlag(appContext, rated);
        return this;
    }

    /**
     * Returns the forced flag value.
     */
    public boolean isForced(){
        return forceShow;
    }

    // =============== Singleton ====================
    /**
     * Returns the singleton instance, creating it if necessary.
     *
     * @param context any Context — application context is retained internally
     */
    public static RateManager getInstance(Context context) {
        // All setters change this one shared instance, so configuration from different callers
        // overwrites each other.
        if(instance == null){
            synchronized(RateManager.class){
                if(instance == null){
                    instance = new RateManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Increments the launch counter, clearing a pending reset first.
     */
    public void countLaunch(){
        // Only the pending flag is cleared; the counters themselves are not touched here.
        if(Prefs.isRateResetPending(appContext)){
            Prefs.clearRateResetPending(appContext);
        }
        int current = Prefs.getLaunchCount(appContext);
        // On a fresh count this goes from 0 to 1, which already meets the default minLaunches of
        // 1.
        Prefs.setLaunchCount(appContext, current + 1);
    }

    // =============== Auto-show ==================
    /**
     * Shows the rate dialog when it is forced or all conditions are satisfied.
     * The singleton must already exist.
     *
     * @param activity the currently visible Activity
     * @return {@code true} if the dialog was due
     */
    public static boolean showIfDue(Activity activity){
        // The instance field is read directly, so getInstance must have run earlier or this throws
        // NullPointerException.
        RateManager manager = instance;
        // The forced flag bypasses every condition, including the rated flag.
        boolean shown = manager.forceShow || manager.canShowRate();
        if(shown){
            // True is still returned when showDialog skips a finishing activity.
            instance.showDialog(activity);
        }
        return shown;
    }

    /**
     * Returns {@code true} when the app is not rated and the launch count,
     * install delay and reminder conditions are met.
     */
    public boolean canShowRate(){
        // The rated check runs first, so the time lookups are skipped once the app is rated.
        return Prefs.isNotRated(appContext)
                && isLaunchCountReached()
                && isInstallDelayPassed()
                && isReminderDue();
    }

    /** Static convenience: {@code true} when a forced or auto-due dialog would be shown. */
    public static boolean isRateDue(){
        // Same precondition as showIfDue: the singleton must already exist.
        return instance.forceShow || instance.canShowRate();
    }

    /**
     * Creates the singleton if needed and returns {@code true} when a forced
     * or auto-due dialog would be shown.
     */
    public static boolean checkRateDue(Context context){
        RateManager manager = getInstance(context);
        return manager.forceShow || manager.canShowRate();
    }

    private boolean isInstallDelayPassed() {
        long installTime = Prefs.getInstallTime(appContext);
        // With installDelayDays 0, this passes unless the stored install time lies in the future.
        return isDaysElapsed(installTime, installDelayDays);
    }

    private boolean isLaunchCountReached() {
        return Prefs.getLaunchCount(appContext) >= minLaunches;
    }

    private boolean isReminderDue(){
        long lastRemind = Prefs.getReminderTime(appContext);
        return isDaysElapsed(lastRemind, reminderDays);
    }

    public static boolean isDaysElapsed(long fromTime, int days) {
        long elapsed = new Date().getTime() - fromTime;
        // The 24L keeps the product in long arithmetic; in int it would overflow past 24 days,
        // e.g. 25 days is 2,160,000,000 ms, more than 2,147,483,647. Negative days always pass.
        return elapsed >= days * 24L * 60 * 60 * 1000;
    }

    // ================= Dialog ======================
    /**
     * Builds and shows the rate dialog immediately, ignoring all conditions.
     *
     * @param activity Activity used as dialog context
     */
    public void showDialog(Activity activity) {
        if( !activity.isFinishing() ){
            RateDialogFactory.createRateDialog(activity, messageRes, callback).show();
        }
    }

    // ================== Convenience State Mutations ========================

    /**
     * Sets the rated flag and resets the stored counters.
     */
    public RateManager markRatedAndReset() {
        Prefs.setRatedFlag(appContext, true);
        // This differs from disableRating only by resetting the counters.
        Prefs.resetCounters(appContext);
        return this;
    }

    /**
     * Shorthand for {@code setRatedFlag(true)}.
     */
    public RateManager disableRating() {
        Prefs.setRatedFlag(appContext, true);
        return this;
    }
}
