package com.galrato.hidepicturesvideo.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.model.ModelLock;
import com.galrato.hidepicturesvideo.util.LockModelRegistry;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockStyleFragmentTest {

    /** The styles shown, the checked one marked with a star. */
    private static List<String> shownStyles(RecyclerView list, List<ModelLock> locks) {
        // This idles so a click's rebinding is on screen before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> styles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // A child's index need not equal its adapter position, so the style is looked up by
            // position.
            int position = list.getChildAdapterPosition(item);
            int style = locks.get(position).getStyleLock();
            styles.add(style + (item.findViewById(R.id.ivCheckLock).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return styles;
    }

    private static RecyclerView open(int type) {
        // This fills the static lists the fragment shows and the asserts read, so it must run
        // first.
        LockModelRegistry.initLockLists();
        return PatternChangeFragmentTest.host(LockStyleFragment.newInstance(type)).findViewById(R.id.listStyleLock);
    }

    @Test
    public void showsTheSixPasscodeStylesWithTheSavedOneCheckedAndSavesTheChosenOne() {
        Context context = RuntimeEnvironment.getApplication();
        // The saved type is the same one passed to newInstance below.
        PrefsHelper.setType(10, context);
        PrefsHelper.setPasscodeStyle(3, context);
        RecyclerView list = open(10);
        // The list keeps its own order, so style 3 sits second, not third.
        assertEquals("[1, 3*, 2, 4, 5, 6]", shownStyles(list, LockModelRegistry.classicLocks).toString());
        // Child 4 is style 5 in the shown order.
        list.getChildAt(4).performClick();
        assertEquals(5, PrefsHelper.getPasscodeStyle(context));
        assertEquals("[1, 3, 2, 4, 5*, 6]", shownStyles(list, LockModelRegistry.classicLocks).toString());
    }

    @Test
    public void aRecreatedStylesScreenKeepsItsLockType() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.setType(10, context);
        PrefsHelper.setPasscodeStyle(3, context);
        LockModelRegistry.initLockLists();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LockStyleFragment.newInstance(10)).commitNow();
        // Recreating rebuilds the fragment from saved state; the classic styles must still show,
        // so the type given to newInstance survives.
        controller.recreate();
        RecyclerView list = controller.get().findViewById(R.id.listStyleLock);
        assertEquals("[1, 3*, 2, 4, 5, 6]", shownStyles(list, LockModelRegistry.classicLocks).toString());
    }

    @Test
    public void showsTheFourPatternStylesWithTheSavedOneCheckedAndSavesTheChosenOne() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.setType(20, context);
        PrefsHelper.setPatternStyle(8, context);
        RecyclerView list = open(20);
        assertEquals("[7, 8*, 9, 10]", shownStyles(list, LockModelRegistry.patternLocks).toString());
        // Child 3 is style 10.
        list.getChildAt(3).performClick();
        assertEquals(10, PrefsHelper.getPatternStyle(context));
        assertEquals("[7, 8, 9, 10*]", shownStyles(list, LockModelRegistry.patternLocks).toString());
    }
}
