package com.galrato.hidepicturesvideo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountTimeServiceTest {
    @Test
    public void countsThirtySecondsDownToZero() {
        List<Integer> seconds = new ArrayList<>();
        // The listener is set before the service starts so the first value, 30, is caught. Each
        // reported second is appended in order.
        CountTimeNotifier.getInstance().setListener(seconds::add);
        CountTimeService service = Robolectric.buildService(CountTimeService.class).create().startCommand(0, 1).get();

        // Ten seconds of main-looper time move the count from 30 to 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Integer.valueOf(20), seconds.get(seconds.size() - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        // Thirty-one values are expected: 30 down to 0 inclusive, one per second.
        assertEquals(31, seconds.size());
        for (int i = 0; i <= 30; i++) {
            assertEquals(Integer.valueOf(30 - i), seconds.get(i));
        }
        // Once the count reaches zero, the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
