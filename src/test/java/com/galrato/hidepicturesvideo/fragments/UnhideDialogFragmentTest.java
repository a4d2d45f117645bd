package com.galrato.hidepicturesvideo.fragments;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galrato.hidepicturesvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnhideDialogFragmentTest {

    /**
     * Shows a folder-type dialog, optionally picks the unhide folder, presses OK, and returns the
     * first listener call as "pathKey/type".
     */
    private String unhide(FragmentActivity activity, boolean chooseUnhideFolder) {
        List<String> chosen = new ArrayList<>();
        UnhideDialogFragment dialog = UnhideDialogFragment.newInstance(UnhideDialogFragment.TYPE_FOLDER);
        dialog.setListener((pathKey, type) -> chosen.add(pathKey + "/" + type));
        dialog.show(activity.getSupportFragmentManager(), "unhide");
        // Runs the show transaction now so getDialog() returns the built dialog.
        activity.getSupportFragmentManager().executePendingTransactions();
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        if (chooseUnhideFolder) {
            alert.findViewById(R.id.viewOtherPath).performClick();
        }
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the click run before the listener's calls are read.
        shadowOf(Looper.getMainLooper()).idle();
        return chosen.get(0);
    }

    @Test
    public void handsTheChosenDestinationToItsListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // TYPE_FOLDER reaches the listener as 2. The destination is origin_path unless the other
        // path was picked.
        assertEquals("origin_path/2", unhide(activity, false));
        assertEquals("other_path/2", unhide(activity, true));
    }

    @Test
    public void aRecreatedDialogKeepsItsType() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        UnhideDialogFragment.newInstance(UnhideDialogFragment.TYPE_FOLDER).show(host.get().getSupportFragmentManager(), "unhide");
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation rebuilds the dialog from saved state. The hidden tvOtherPath shows the folder
        // type survived.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        UnhideDialogFragment restored = (UnhideDialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("unhide");
        assertEquals(View.GONE, restored.getDialog().findViewById(R.id.tvOtherPath).getVisibility());
    }
}
