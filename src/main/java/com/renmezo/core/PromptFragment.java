package com.renmezo.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The "more apps" dialog: sends the user to the developer's apps in the Play Store.
 */
public class PromptFragment extends DialogFragment {

    /** Nothing to prepare: the dialog only links to the developer's store page. */
    public static void initialize(Activity activity) {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.lib_core_more_apps)
                .setMessage(R.string.lib_core_more_apps_message)
                .setPositiveButton(R.string.lib_core_open_store, (dialog, which) ->
                        AppStoreUtils.openUrl(requireContext(), getString(R.string.lib_core_more_apps_url)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
