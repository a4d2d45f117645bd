package com.galrato.hidepicturesvideo.fragments;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galrato.hidepicturesvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnhideDialogFragmentTest {

    private String unhide(FragmentActivity activity, boolean chooseUnhideFolder) {
        List<String> chosen = new ArrayList<>();
        UnhideDialogFragment dialog = UnhideDialogFragment.newInstance(UnhideDialogFragment.TYPE_FOLDER);
        dialog.setListener((pathKey, type) -> chosen.add(pathKey + "/" + type));
        dialog.show(activity.getSupportFragmentManager(), "unhide");
        activity.getSupportFragmentManager().executePendingTransactions();
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        if (chooseUnhideFolder) {
            alert.findViewById(R.id.viewOtherPath).performClick();
        }
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return chosen.get(0);
    }

    @Test
    public void handsTheChosenDestinationToItsListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals("origin_path/2", unhide(activity, false));
        assertEquals("other_path/2", unhide(activity, true));
    }
}
