package com.galrato.hidepicturesvideo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galrato.hidepicturesvideo.R;
import com.google.android.gms.ads.AdRequest;
import com.renmezo.core.AdaptiveBanner;
import com.renmezo.core.InterstitialAd2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdWrappersTest {
    private AppCompatActivity activity;
    /**
     * An array lets the listeners write the result. -1 means no failure callback came.
     */
    private final int[] error = {-1};

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Set before setup, which inflates views that need the app's AppCompat theme.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    @Test
    public void bannerReportsFailureAndStaysHidden() {
        FrameLayout container = new FrameLayout(activity);
        AdaptiveBanner.create(activity, container).setAdUnitId("banner")
                .setListener(new AdaptiveBanner.AdaptiveBannerListener() {
                    @Override
                    public void onAdLoaded() {
                        fail();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorcode) {
                        error[0] = errorcode;
                    }
                }).load();
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects no fill. onAdLoaded failing guards against any ad being served.
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, error[0]);
        // The banner view is the container's first child and stays hidden after the failure.
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
    }

    @Test
    public void interstitialReportsFailureAndShowsNothing() {
        InterstitialAd2 ad = InterstitialAd2.create(activity).setAdUnitId("full")
                .setListener(new InterstitialAd2.InterstitialListener() {
                    @Override
                    public void onAdLoaded() {
                        fail();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorcode) {
                        error[0] = errorcode;
                    }

                    @Override
                    public void onAdClosed() {
                        fail();
                    }
                });
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, error[0]);
        // show() after a failed load must start no activity and close nothing.
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
