package com.galrato.hidepicturesvideo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PatternChangeFragmentTest {

    /**
     * Hosts the fragment in a plain AppCompat activity. The theme is set before setup() so the
     * activity is created with it. The final idle() runs the pending commit, so the fragment's
     * views exist on return.
     */
    static AppCompatActivity host(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Drags a finger across the given cells (row * 3 + column) of the pattern view. */
    private static void draw(View view, int... cells) {
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        // Runs cells.length + 1 times: DOWN on the first cell, MOVE to each later cell, then UP on
        // the last cell again. For 0,1,2,5 this gives DOWN 0, MOVE 1, MOVE 2, MOVE 5, UP 5.
        for (int n = 0; n <= cells.length; n++) {
            int cell = cells[Math.min(n, cells.length - 1)];
            int action = n == 0 ? MotionEvent.ACTION_DOWN : n == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Touches the centre of the cell. Cell 5 is column 2, row 1, so x = 2.5w and y = 1.5h.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (cell % 3 + 0.5f) * w, (cell / 3 + 0.5f) * h, 0));
        }
        // One second of looper time lets the work the drawing posts finish before the next drawing
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void patternDrawnTwiceTheSameWayIsSaved() {
        AppCompatActivity activity = host(new ClassicPatternChangeFragment());
        View patternView = activity.findViewById(R.id.pattern_view);
        draw(patternView, 0, 1, 2, 5);
        draw(patternView, 0, 1, 2, 5);
        assertEquals("0125", PrefsHelper.getPatternKey(activity));
        assertEquals(activity.getString(R.string.setting_pass_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondDrawingThatDiffersIsRefused() {
        AppCompatActivity activity = host(new ClassicPatternChangeFragment());
        View patternView = activity.findViewById(R.id.pattern_view);
        draw(patternView, 0, 1, 2, 5);
        draw(patternView, 0, 3, 6, 7);
        // After a mismatch the key stays unset.
        assertNull(PrefsHelper.getPatternKey(activity));
        assertEquals(activity.getString(R.string.pass_again_fail), ShadowToast.getTextOfLatestToast());
    }
}
