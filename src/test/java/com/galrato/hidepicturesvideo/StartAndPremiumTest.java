package com.galrato.hidepicturesvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.PlayBilling;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.activity.PremiumActivity;
import com.galrato.hidepicturesvideo.activity.StartActivity;
import com.galrato.hidepicturesvideo.fragment.PremiumFragment;
import com.galrato.hidepicturesvideo.fragment.SubscriptionFragment;
import com.galrato.hidepicturesvideo.fragments.StartAppFragment;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start once a lock is set up, and the premium screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndPremiumTest {
    /**
     * commit(), not apply(), so the flags are written before the activity reads them. Together
     * they mean a lock is set and on.
     */
    private static void setLock() {
        PrefsHelper.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("key_setting_pass_first", true).putBoolean("key_turn_on_pass", true).commit();
    }

    @Test
    public void lockSetUpGoesStraightToMain() {
        setLock();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With a lock set, no welcome screen: MainActivity is started directly.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void premiumListsPlansAnswersUnpaidAndGoesBack() {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        LinearLayout plans = premium.findViewById(R.id.list_plans);
        // Child 3 is the last plan, since child 0 is the title.
        assertEquals(4, plans.getChildCount()); // the title and the three plans
        plans.getChildAt(3).performClick();
        // Runs the fragment transaction queued by the click.
        ShadowLooper.idleMainLooper();
        assertTrue(premium.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof SubscriptionFragment);
        // The test billing reports this plan unpaid, so the status says so and ads stay enabled.
        premium.findViewById(R.id.btn_purchase).performClick();
        assertEquals(premium.getString(R.string.purchase_unpaid),
                ((TextView) premium.findViewById(R.id.tv_status)).getText().toString());
        assertFalse(MyApplication.isAdsDisabled());

        // The first back pops the subscription screen. Only the second finishes the activity.
        premium.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(premium.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof PremiumFragment);
        premium.onBackPressed();
        assertTrue(premium.isFinishing());
    }

    @Test
    public void aPaidPlanDisablesAds() {
        // Paid state is static. It is reset in finally so later tests see an unpaid user.
        PlayBilling.setPaidForTest("LIFETIME", true);
        try {
            assertTrue(MyApplication.isAdsDisabled());
        } finally {
            PlayBilling.setPaidForTest("LIFETIME", false);
        }
    }

    @Test
    public void returnToForegroundLocksPremium() {
        setLock();
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        ((MyApplication) RuntimeEnvironment.getApplication()).onMoveToForeground();
        ShadowLooper.idleMainLooper();
        assertTrue(premium.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof StartAppFragment);
    }

    @Test
    public void returnToForegroundLocksPremiumForAPaidUserToo() {
        PlayBilling.setPaidForTest("LIFETIME", true);
        try {
            // Same steps with a paid plan: payment does not skip the lock.
            returnToForegroundLocksPremium();
        } finally {
            PlayBilling.setPaidForTest("LIFETIME", false);
        }
    }
}
