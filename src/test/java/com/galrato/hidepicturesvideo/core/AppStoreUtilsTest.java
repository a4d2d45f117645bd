package com.galrato.hidepicturesvideo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galrato.hidepicturesvideo.R;
import com.renmezo.core.AppStoreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStoreUtilsTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme goes on before setup(), which runs onCreate; an AppCompat activity fails there
        // without an AppCompat theme.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    /**
     * Share and feedback both go through a chooser. This checks that the next start is a chooser
     * and returns the intent it offers.
     */
    private Intent chosen() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareFeedbackAndStoreListingStartTheirIntents() {
        AppStoreUtils.shareApp(activity, "Try it");
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Try it: " + STORE + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        AppStoreUtils.sendFeedbackEmail(activity, "Hide", "dev@example.com");
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("dev@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("Hide: Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        AppStoreUtils.openOwnPlayStoreListing(activity);
        // The store listing is started directly, not through a chooser, so chosen() does not
        // apply.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(Uri.parse(STORE + activity.getPackageName()), store.getData());
    }

    @Test
    public void permissionRationaleCallsBack() {
        // An array, so the lambda can write the clicked button into it.
        int[] clicked = {0};
        AppStoreUtils.showPermissionRationale(activity, 7, (dialog, which) -> clicked[0] = which);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button's click is delivered through the main looper, so the callback has not run
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked[0]);
    }
}
