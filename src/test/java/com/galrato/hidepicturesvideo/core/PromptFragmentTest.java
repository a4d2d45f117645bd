package com.galrato.hidepicturesvideo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galrato.hidepicturesvideo.R;
import com.renmezo.core.AppStoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromptFragmentTest {

    @Test
    public void opensAndLinksToTheStore() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        AppStoreUtils.showPromptFragment(activity.getSupportFragmentManager());
        // The fragment is added by a transaction, and there is no dialog until the main looper
        // runs it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store intent is read from the application's started activities, not the activity's.
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The positive button opens the library's more-apps URL as the intent's data.
        assertEquals(activity.getString(com.renmezo.core.R.string.lib_core_more_apps_url), store.getDataString());
    }
}
