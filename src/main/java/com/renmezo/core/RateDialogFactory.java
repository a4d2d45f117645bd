/*
 * Builds the rate-this-app dialog from a layout the caller chooses and wires its three buttons.
 * Rate opens the app's own store listing and turns off future prompts; no turns off future
 * prompts; remind later records a reminder through Prefs. Each button closes the dialog and then
 * calls the optional callback. The caller has to show the returned dialog.
 */
package com.renmezo.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;

final class RateDialogFactory {

    private RateDialogFactory() {}

    @SuppressLint("SetTextI18n")
    static Dialog createRateDialog(Context context, @LayoutRes int layoutId, Callback callback) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        View view = View.inflate(context, layoutId, null);

        dialogBuilder.setView(view);

        TextView tvMessage = view.findViewById(R.id.dialog_rating_message);

        // The message is built from three string resources joined by single spaces.
        tvMessage.setText(context.getString(R.string.lib_rate_dialog_message_1)
                + " "
                + context.getString(R.string.lib_rate_dialog_message_2)
                + " "
                + context.getString(R.string.lib_rate_dialog_message_3)
        );

        // Created before the button listeners are set, so their lambdas can cancel it.
        Dialog dialog = dialogBuilder.create();

        //button to take to the app store
        view.findViewById(R.id.btn_rate).setOnClickListener(v -> {

            dialog.cancel();

            Prefs.setShowRateDialog(context, false);

            AppStoreUtils.openOwnPlayStoreListing(context);

            if (callback != null) {

                callback.onRateResult();
            }

        });

        //button to dismiss the dialog forever
        view.findViewById(R.id.btn_no).setOnClickListener(v -> {

            Prefs.setShowRateDialog(context, false);

            dialog.cancel();

            // The callback fires for all three buttons, so it signals only that the dialog closed,
            // not which choice was made.
            if (callback != null) {

                callback.onRateResult();
            }

        });

        //button to dismiss it, but remind later
        view.findViewById(R.id.btn_remind_later).setOnClickListener(v -> {

            // Unlike the other two buttons, this does not call setShowRateDialog(false); what it
            // stores is left to Prefs.setRemindLater.
            Prefs.setRemindLater(context);

            dialog.cancel();

            if (callback != null) {

                callback.onRateResult();
            }

        });

        return dialog;
    }

}
