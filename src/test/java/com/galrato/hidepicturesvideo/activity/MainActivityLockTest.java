package com.galrato.hidepicturesvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.fragment.WelcomeFragment;
import com.galrato.hidepicturesvideo.fragments.ChangePicturePasscodeFragment;
import com.galrato.hidepicturesvideo.fragments.HomeFragment;
import com.galrato.hidepicturesvideo.fragments.PasscodeFragment;
import com.galrato.hidepicturesvideo.fragments.PasscodeFragment2;
import com.galrato.hidepicturesvideo.fragments.StartAppFragment;
import com.galrato.hidepicturesvideo.util.AppConstants;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The user's path from the launcher: first lock set-up, then unlocking after the app comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityLockTest {

    @Before
    public void setUp() {
        // Granted beforehand so the lock path runs without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // AsyncTasks run inline on the calling thread, so their results exist before the next
        // step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The static flag outlives a test. It is reset so each test starts locked.
        MainActivity.passcodeUnlocked = false;
    }

    /** MainActivity sets these process-wide; the other test classes run without it. */
    @After
    public void tearDown() {
        AppConstants.screenWidth = 1;
        AppConstants.backFromBackground = false;
    }

    private static void idle(long ms) {
        // Advances the paused main looper by ms and runs everything due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static void tap(View v, float x, float y) {
        // A down and an up at the same point make a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types the digits on the PassCodeView keypad: 1-9 on three rows, 0 under 8. */
    private static void type(MainActivity activity, String code) {
        View view = activity.findViewById(R.id.passcode_view);
        // The keys fill the area below the top fifth in four rows. For height 500, top = 100. Key
        // '5' (index 4) is at x = w/2 and y = 100 + 400*1.5/4 = 250.
        float top = view.getHeight() / 5f;
        for (char c : code.toCharArray()) {
            // '1'..'9' map to 0..8. '0' maps to 10, the middle of the fourth row.
            int key = c == '0' ? 10 : c - '1';
            tap(view, view.getWidth() * (key % 3 + 0.5f) / 3, top + (view.getHeight() - top) * (key / 3 + 0.5f) / 4);
        }
        // Lets the code's handling and any transition run after the last digit.
        idle(300);
    }

    /** The text of the app's own toast (CustomToast). */
    private static String lastToast() {
        // Reads tvToast from the toast's view. This works only for toasts built from the app's
        // layout, unlike getTextOfLatestToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    private static List<String> texts(View view, List<String> out) {
        // Subclasses such as buttons count too, and empty texts are kept.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Opens the app from the launcher activity (through the welcome screen on first run). */
    private static ActivityController<MainActivity> startApp(boolean firstRun) {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // Gives StartActivity's posted navigation time to run.
        idle(100);
        if (firstRun) {
            assertTrue(start.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof WelcomeFragment);
            start.get().findViewById(R.id.btn_start).performClick();
        }
        // getNextStartedActivity consumes the intent. MainActivity is built from that same intent,
        // so its extras carry over.
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.get().isFinishing());
        // StartActivity is taken down before MainActivity starts, as it has already finished.
        start.pause().stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle(100);
        return main;
    }

    /** A pattern lock (type 20) of style 7 is set up and on: cells 0, 1, 2, 5. */
    private static void savePatternLock() {
        Context app = RuntimeEnvironment.getApplication();
        // Cells are numbered row by row. 0, 1, 2 is the top row and 5 is the middle right.
        PrefsHelper.setType(20, app);
        PrefsHelper.setPatternStyle(7, app);
        PrefsHelper.setPatternKey("0125", app);
        PrefsHelper.setSettingPassFirst(true, app);
        // With this flag and setSettingPassFirst, the start goes straight to the unlock screen
        // instead of set-up.
        PrefsHelper.getPreferences(app).edit().putBoolean("key_turn_on_pass", true).apply();
    }

    /** Draws a pattern through the given cells (0-8, row by row); the last one is where the finger lifts. */
    private static void draw(MainActivity activity, int... cells) {
        View v = activity.findViewById(R.id.pattern_view);
        for (int i = 0; i < cells.length; i++) {
            // The first point is a down and the last an up, with moves between. Repeating a cell,
            // as in 4, 4, lifts on it.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    v.getWidth() * (cells[i] % 3 + 0.5f) / 3, v.getHeight() * (cells[i] / 3 + 0.5f) / 3, 0));
        }
        // Time for the check and the pattern view's delayed reset.
        idle(600);
    }

    @Test
    public void firstRunSetsUpThePasscodeAndTheLockAsksForItAfterBackground() throws Exception {
        ActivityController<MainActivity> main = startApp(true);
        MainActivity activity = main.get();
        assertTrue(top(activity) instanceof PasscodeFragment);

        type(activity, "1234");
        // A mismatched second entry shows the fail toast. The next two entries are taken as a
        // fresh pair.
        type(activity, "5678");
        assertEquals(activity.getString(R.string.pass_again_fail), ShadowToast.getTextOfLatestToast());
        type(activity, "1234");
        type(activity, "1234");
        idle(1000);
        assertTrue(top(activity) instanceof HomeFragment);
        RecyclerView folders = activity.findViewById(R.id.listFolder);
        List<String> shown = texts(folders, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.pictures)));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.videos)));

        // the lock comes back when the app was away for 3 s or more
        main.pause().stop();
        // Real time passes, just over the 3 s threshold.
        Thread.sleep(3100);
        main.restart().start().resume();
        idle(1000);
        assertTrue(top(activity) instanceof StartAppFragment);
        // A wrong code shows incorrect_pass and keeps the lock on screen.
        type(activity, "9999");
        assertEquals(activity.getString(R.string.incorrect_pass), lastToast());
        type(activity, "1234");
        idle(1000);
        assertTrue(top(activity) instanceof HomeFragment);
    }

    @Test
    public void aFirstRunOfStyle3SetsThePasscode() {
        // Style 3 makes the first run set up a picture passcode.
        PrefsHelper.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt("key_lock_style", 3).apply();
        MainActivity activity = startApp(true).get();
        assertTrue(top(activity) instanceof ChangePicturePasscodeFragment);
        // Tags 1 to 4 tapped twice: once to enter, once to confirm. Each round of four gets 600 ms
        // to finish.
        for (int n = 0; n < 8; n++) {
            top(activity).getView().findViewWithTag(n % 4 + 1).performClick();
            idle(n % 4 == 3 ? 600 : 0);
        }
        assertEquals("1234", PrefsHelper.getPassProtection(activity));
    }

    @Test
    public void aPatternOfStyle7Unlocks() {
        savePatternLock();
        MainActivity activity = startApp(false).get();
        assertTrue(top(activity) instanceof StartAppFragment);
        // A wrong pattern that lifts on cell 4.
        draw(activity, 0, 4, 4);
        assertEquals(activity.getString(R.string.incorrect_pass), lastToast());
        // Going from 0 straight to 2 passes over 1, which the test relies on being added, giving
        // 0, 1, 2, 5.
        draw(activity, 0, 2, 5, 5);
        idle(1000);
        assertTrue(top(activity) instanceof HomeFragment);
    }

    /** A fingerprint sensor with one finger enrolled. */
    private static ShadowFingerprintManager sensor() {
        Context app = RuntimeEnvironment.getApplication();
        // Both the system feature and the shadow's hardware and enrolled finger are needed for a
        // usable sensor.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    @Test
    public void aFingerprintUnlocks() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager sensor = sensor();
        savePatternLock();
        PrefsHelper.setFingerEnabled(app, true);
        MainActivity activity = startApp(false).get();
        assertTrue(top(activity) instanceof StartAppFragment);
        // A failed read shows not-recognized text and leaves the lock up.
        sensor.authenticationFails();
        idle(100);
        assertEquals(activity.getString(R.string.fingerprint_not_recognized),
                ((TextView) activity.findViewById(R.id.text_unlock)).getText().toString());
        sensor.authenticationSucceeds();
        idle(1000);
        assertTrue(top(activity) instanceof HomeFragment);
    }

    @Test
    public void passcodeScreen2TakesItsCodeBesideTheFingerprint() {
        // A sensor exists, but setFingerEnabled is not called.
        sensor(); // unlocking by fingerprint is left off
        savePatternLock();
        MainActivity activity = startApp(false).get();
        // commitNow so the keypad views can be found at once.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new PasscodeFragment2()).commitNow();
        for (int key : new int[]{R.id.ivNumber9, R.id.ivNumber9, R.id.ivNumber9, R.id.ivNumber9}) {
            activity.findViewById(key).performClick();
        }
        idle(300);
        assertEquals(activity.getString(R.string.incorrect_pass), lastToast());
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.ivNumber0).performClick();
        }
        idle(1000);
        assertTrue(top(activity) instanceof HomeFragment);
    }
}
