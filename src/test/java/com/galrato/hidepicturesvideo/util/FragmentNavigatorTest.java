package com.galrato.hidepicturesvideo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galrato.hidepicturesvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentNavigatorTest {
    @Test
    public void refusesWhatCannotBeAName() {
        // Path separators, characters reserved in file names, a line break and the dot names must
        // all be refused.
        for (String bad : new String[]{"a/b", "a\\b", "a:b", "a*b", "a?b", "a\"b", "a<b", "a>b", "a|b", "a\nb", ".", ".."}) {
            assertTrue(bad, FragmentNavigator.isInvalidName(bad));
        }
        // Spaces, digits and inner dots are allowed.
        assertFalse(FragmentNavigator.isInvalidName("holiday 2020.v2"));
    }

    @Test
    public void pushKeepsTheScreenUnderItAndRootClearsTheStack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_start);
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment home = new Fragment(), files = new Fragment(), preview = new Fragment(), home2 = new Fragment();

        FragmentNavigator.replaceFragment(fm, home, 0, false);
        FragmentNavigator.showFragment(fm, files);
        FragmentNavigator.navigateTo(fm, preview);
        // Commits are queued, and running them now lets the back stack be counted.
        fm.executePendingTransactions();
        assertEquals(2, fm.getBackStackEntryCount());
        // The newest entry is expected to carry the name Fragment, the class of preview.
        assertEquals("Fragment", fm.getBackStackEntryAt(1).getName());
        fm.popBackStackImmediate();
        // One pop brings back files, so navigateTo kept the screen under preview.
        assertSame(files, fm.findFragmentById(R.id.main_container));

        FragmentNavigator.openWithAnimation(fm, new Fragment(), 1, false);
        fm.executePendingTransactions();
        // With false the count stays at one.
        assertEquals(1, fm.getBackStackEntryCount());

        FragmentNavigator.openFragment(fm, home2, 1, true);
        fm.executePendingTransactions();
        // With true the stack is cleared and home2 is what shows.
        assertEquals(0, fm.getBackStackEntryCount());
        assertSame(home2, fm.findFragmentById(R.id.main_container));
    }
}
