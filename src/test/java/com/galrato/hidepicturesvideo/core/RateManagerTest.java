package com.galrato.hidepicturesvideo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.galrato.hidepicturesvideo.R;
import com.renmezo.core.ExitAdController;
import com.renmezo.core.Prefs;
import com.renmezo.core.RateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RateManagerTest {
    private AppCompatActivity activity;
    /**
     * Counts callback runs. It is an array so the lambdas can increment it.
     */
    private final int[] callbacks = {0};

    @Before
    public void setUp() throws Exception {
        // RateManager keeps a static instance. Clearing it gives each test a manager with no
        // counted launches and no settings left from an earlier test.
        Field instance = RateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    /**
     * No install delay and a minimum of one launch, so after this one counted launch the dialog is
     * due unless the rated flag or a remind-later blocks it.
     */
    private RateManager firstLaunch() {
        RateManager manager = RateManager.getInstance(activity)
                .setInstallDelayDays(0).setMinLaunches(1).setReminderDays(90).setCallback(() -> callbacks[0]++);
        manager.countLaunch();
        return manager;
    }

    @Test
    public void showsTheRateDialogOnlyWhenDue() {
        RateManager manager = firstLaunch();
        manager.setMinLaunches(2);
        // One launch against a minimum of two is not due, and nothing is shown.
        assertFalse(RateManager.showIfDue(activity));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(manager.setMinLaunches(1).setInstallDelayDays(3).canShowRate());
        assertFalse(manager.setInstallDelayDays(0).setRatedFlag(true).canShowRate());
        manager.setRatedFlag(false);
        assertTrue(RateManager.showIfDue(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Prefs.setRemindLater(activity);
        // A remind-later with 90 reminder days makes the dialog not due right away.
        assertFalse(manager.canShowRate());
    }

    /**
     * Every button is expected to close the dialog.
     */
    private void click(RateManager manager, int buttonId) {
        manager.showDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogButtonsRecordTheChoice() {
        RateManager manager = firstLaunch();
        click(manager, com.renmezo.core.R.id.btn_remind_later);
        assertTrue(Prefs.isNotRated(activity));
        assertFalse(manager.canShowRate());
        click(manager, com.renmezo.core.R.id.btn_no);
        assertFalse(Prefs.isNotRated(activity));
        Prefs.setShowRateDialog(activity, true);
        click(manager, com.renmezo.core.R.id.btn_rate);
        assertFalse(Prefs.isNotRated(activity));
        // The rate button opens the Play Store app.
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
        // Each of the three clicks ran the callback once.
        assertEquals(3, callbacks[0]);
    }

    @Test
    public void exitFlowShowsRateWhenDueElseFiresCallback() {
        ExitAdController controller = new ExitAdController.ExitAdBuilder(activity, "exit-ad", () -> callbacks[0]++).build();
        // Idled so anything the builder posted has run before the exit flow is tried.
        shadowOf(Looper.getMainLooper()).idle();
        // The rate dialog is due, so it is shown instead of the callback running.
        assertTrue(controller.showAdOrFallback());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(com.renmezo.core.R.id.btn_no).performClick();
        assertEquals(1, callbacks[0]);
        // After "No" the rate dialog is not due, so the exit flow calls back straight away.
        assertFalse(controller.showAdOrFallback());
        assertEquals(2, callbacks[0]);
    }
}
