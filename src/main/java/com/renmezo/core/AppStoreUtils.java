package com.renmezo.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Size;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

/**
 * Utility helpers for Play Store links, sharing, feedback e-mail,
 * permission dialogs and engagement dialogs.
 */
public class AppStoreUtils {

    private static final String PLAY_STORE_URL_PREFIX = "https://play.google.com/store/apps/details?id=";
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    public static void openOwnPlayStoreListing(Context context){
        openPlayStoreListing(context, context.getPackageName());
    }

    /**
     * Opens a chooser for sending an e-mail to the given address with the
     * app name and the feedback label as the subject line.
     *
     * @param context  context used to start the email intent
     * @param appName  displayed in the email subject
     * @param email    destination address
     */
    public static void sendFeedbackEmail(Context context, String appName, String email) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto, and the
        // address is the only recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The subject reads "<appName>: <feedback label>".
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + ": " +
                context.getString(com.renmezo.core.R.string.feedback));
        context.startActivity(Intent.createChooser(intent,
                context.getString(com.renmezo.core.R.string.feedback)));
    }

    /**
     * Opens an Android share dialog with the given text followed by the app's
     * Play Store URL.
     *
     * @param context  context used to build and start the share intent
     * @param body     text to prepend to the Play Store URL
     */
    public static void shareApp(Context context, String body) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, body + ": " +
                PLAY_STORE_URL_PREFIX + context.getPackageName());
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent,
                context.getString(com.renmezo.core.R.string.share)));
    }

    /**
     * Opens the Play Store listing for the given package name in the Play Store app.
     *
     * @param packageName package to open listing for
     */
    public static void openPlayStoreListing(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(PLAY_STORE_URL_PREFIX + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Pinning the intent to the Play Store app means startActivity throws
        // ActivityNotFoundException when that app is missing or disabled; this method does not
        // catch it, so callers must.
        intent.setPackage(PLAY_STORE_PACKAGE);
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e){
            // Only a missing handler is caught; a malformed or empty url still reaches
            // startActivity.
            Toast.makeText(context,
                    "No application can handle this request." +
                            " Please install a web browser or check your URL.",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns {@code true} if {@code packageName} is currently installed on the device.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            // Only whether the lookup succeeds matters; the returned info is discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        }catch (PackageManager.NameNotFoundException e){
            installed = false;
        }
        return installed;
    }

    /**
     * Shows a dialog prompting the user to enable permissions for the application from the settings.
     * Tapping "Go to Settings" opens the app's Application-Settings page; tapping Cancel invokes
     * close
     * @param activity used to open app info page
     * @param requestCode request code for the settings screen result
     * @param close listener for the cancel button
     */
    public static void showPermissionRationale(Activity activity, int requestCode, DialogInterface.OnClickListener close) {
        // -1 is the sentinel that makes the builder use the activity's default dialog theme.
        showPermissionDialog(activity, -1, requestCode, close);
    }

    public static void showPermissionDialog(Activity activity, int styleId, int requestCode, DialogInterface.OnClickListener close){
        AlertDialog.Builder builder;
        // Any other value, including 0, is passed through as a theme id.
        if(styleId == -1){
            builder = new AlertDialog.Builder(activity);
        } else {
            builder = new AlertDialog.Builder(activity, styleId);
        }
        // The dialog is not cancelable, so back and outside taps do nothing and the user must pick
        // one of the two buttons.
        builder.setTitle(com.renmezo.core.R.string.title_need_permissions)
                .setMessage(com.renmezo.core.R.string.msg_need_permission)
                .setPositiveButton(com.renmezo.core.R.string.goto_settings,
                        (dialog, which) -> openAppSettings(activity, requestCode))
                .setNegativeButton(android.R.string.cancel, close)
                .setCancelable(false)
                .show();
    }

    /**
     * Opens the system settings page of this app
     * @param activity used to start the settings screen for a result
     */
    private static  void openAppSettings(Activity activity, int requestCode){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The settings screen reports no grant result, so re-check with hasPermissions when this
        // requestCode comes back.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows {@link PromptFragment}.
     */
    public static void showPromptFragment(FragmentManager fragmentManager){
        PromptFragment prompt = new PromptFragment();
        // Each call creates and adds a new fragment under this tag.
        prompt.show(fragmentManager, "CrsDialogFragment");
    }

    /**
     * Shows a "Buy Pro" upgrade prompt when at least {@code intervalDays} days
     * have passed since the stored prompt time.
     *
     * <p>If the user taps "Buy Pro" they are sent to the Pro app's Play Store page.
     * If they tap "No" the dismissal is stored.</p>
     *
     * @param packageName   Play Store package name of the Pro counterpart app
     * @param intervalDays  minimum days between consecutive prompts
     */
    public static void showBuyProDialog(Activity activity, String packageName, int intervalDays) {
        // Example: with intervalDays 7 the dialog appears once 604,800,000 ms have passed since
        // the stored time. This method never writes that time itself; only the No button calls
        // into Prefs.
        long lastPrompt = Prefs.getBuyProPromptTime(activity);
        if(RateManager.isDaysElapsed(lastPrompt, intervalDays)){
            View content = LayoutInflater.from(activity).inflate(
                    com.renmezo.core.R.layout.lib_core_dialog_buy_pro, null);
            Dialog dialog = new AlertDialog.Builder(activity)
                    .setView(content)
                    .create();
            content.findViewById(com.renmezo.core.R.id.btn_buy).setOnClickListener(v -> {
                openPlayStoreListing(activity, packageName);
                dialog.cancel();
            });
            content.findViewById(com.renmezo.core.R.id.btn_no).setOnClickListener(v -> {
                Prefs.markBuyProDismissed(activity);
                dialog.cancel();
            });
            dialog.show();
        }
    }

    /**
     * Initializes the prompt fragment, configures the rate manager and counts a launch.
     */
    public static void promptRate(Activity activity, Callback callback){
        // This configures the same singleton as ExitAdController, which sets reminderDays 90, so
        // whichever runs last decides the value. countLaunch adds one launch per call, so call
        // this once per launch.
        PromptFragment.initialize(activity);
        RateManager.getInstance(activity)
                .setInstallDelayDays(0)
                .setMinLaunches(1)
                .setReminderDays(99)
                .setForced(false)
                .setCallback(callback)
                .countLaunch();
    }

    // ----------------- Facebook ------------------------------------------------

    /**
     * Open a Facebook Page in the Facebook app, or in a browser if that fails.
     *
     * @param context  Context used to start the intent
     * @param pageId   Facebook Page ID for the {@code fb://page/} scheme.
     * @param url      URL of the Facebook Page, used as fallback.
     */
    public static void openFacebookPage(Context context, String pageId, String url){
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/" + pageId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){
            // Facebook app could not open the page — fall back to browser
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }


    public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1L) String... perms) {
        // Before API 23, permissions are granted at install time, so nothing is checked.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }

        // An empty array skips the loop and returns true; @Size only flags that at lint time.
        for(String p : perms){
            if(ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

}
