/*
 * Keeps the library's state in one private SharedPreferences file through static helpers, each of
 * which reads with a default or writes with apply. Beside the rate dialog's show flag it keeps a
 * launch count, an install time stamped by the first setLaunchCount, and a reminder time, which
 * resetCounters clears together so counting starts over. Consent, the exit ad unit, the rate texts
 * and the buy-pro prompt time are stored alongside.
 */
package com.renmezo.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's SharedPreferences store: rate-dialog, consent and exit-dialog state.
 */
public final class Prefs {

    private static final String FILE = "lib_core_prefs";
    private static final String KEY_SHOW_RATE = "show_rate_dialog";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_REMINDER_TIME = "reminder_time";
    private static final String KEY_RESET_PENDING = "rate_reset_pending";
    private static final String KEY_CONSENT = "consent";
    private static final String KEY_AD_UNIT_ID = "exit_ad_unit_id";
    private static final String KEY_RATE_TITLE = "rate_title";
    private static final String KEY_RATE_MESSAGE = "rate_message";
    private static final String KEY_BUY_PRO_TIME = "buy_pro_prompt_time";

    private Prefs() {}

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** {@code false} once the user rated or declined: the rate dialog is not shown again. */
    public static void setShowRateDialog(Context context, boolean show) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        getPreferences(context).edit().putBoolean(KEY_SHOW_RATE, show).apply();
    }

    public static void setRatedFlag(Context context, boolean rated) {
        // Rated means not shown again: true stores false under the show key.
        setShowRateDialog(context, !rated);
    }

    public static boolean isNotRated(Context context) {
        // Defaults to true, so a user never asked counts as not rated.
        return getPreferences(context).getBoolean(KEY_SHOW_RATE, true);
    }

    /** Starts the reminder interval now. */
    public static void setRemindLater(Context context) {
        getPreferences(context).edit().putLong(KEY_REMINDER_TIME, System.currentTimeMillis()).apply();
    }

    public static long getReminderTime(Context context) {
        // 0, the epoch, when no reminder was ever set.
        return getPreferences(context).getLong(KEY_REMINDER_TIME, 0);
    }

    public static int getLaunchCount(Context context) {
        return getPreferences(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    /** Stores the launch count; the first launch counted also stores the install time. */
    public static void setLaunchCount(Context context, int count) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit().putInt(KEY_LAUNCH_COUNT, count);
        // Only while no install time is stored, so later counts keep the first stamp; after
        // resetCounters the next call stamps a new one.
        if (!prefs.contains(KEY_INSTALL_TIME)) {
            editor.putLong(KEY_INSTALL_TIME, System.currentTimeMillis());
        }
        editor.apply();
    }

    public static long getInstallTime(Context context) {
        // With no stamp yet it returns the current time, so time since install reads as zero.
        return getPreferences(context).getLong(KEY_INSTALL_TIME, System.currentTimeMillis());
    }

    /** Clears the launch count, install time and reminder time. */
    public static void resetCounters(Context context) {
        getPreferences(context).edit()
                .remove(KEY_LAUNCH_COUNT)
                .remove(KEY_INSTALL_TIME)
                .remove(KEY_REMINDER_TIME)
                .apply();
    }

    public static boolean isRateResetPending(Context context) {
        return getPreferences(context).getBoolean(KEY_RESET_PENDING, false);
    }

    /** Carries out a pending reset of the counters. */
    public static void clearRateResetPending(Context context) {
        // The counters are cleared first, then the flag is dropped in a separate edit.
        resetCounters(context);
        getPreferences(context).edit().remove(KEY_RESET_PENDING).apply();
    }

    public static boolean isConsentGiven(Context context) {
        // Defaults to true when never set.
        return getPreferences(context).getBoolean(KEY_CONSENT, true);
    }

    public static void setConsent(Context context, boolean consent) {
        getPreferences(context).edit().putBoolean(KEY_CONSENT, consent).apply();
    }

    public static void saveAdUnitId(Context context, String adUnitId) {
        getPreferences(context).edit().putString(KEY_AD_UNIT_ID, adUnitId).apply();
    }

    public static void setRateTitle(Context context, String title) {
        getPreferences(context).edit().putString(KEY_RATE_TITLE, title).apply();
    }

    public static void setRateMessage(Context context, String message) {
        getPreferences(context).edit().putString(KEY_RATE_MESSAGE, message).apply();
    }

    public static long getBuyProPromptTime(Context context) {
        return getPreferences(context).getLong(KEY_BUY_PRO_TIME, 0);
    }

    /** Starts the interval before the next "Buy Pro" prompt now. */
    public static void markBuyProDismissed(Context context) {
        // Stores the current time; getBuyProPromptTime reads 0 until the first dismissal.
        getPreferences(context).edit().putLong(KEY_BUY_PRO_TIME, System.currentTimeMillis()).apply();
    }
}
