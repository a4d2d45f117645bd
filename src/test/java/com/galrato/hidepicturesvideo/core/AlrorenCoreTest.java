package com.galrato.hidepicturesvideo.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.alroren.core.activity.BActivity;
import com.alroren.core.fcm.MyWorker;
import com.alroren.core.utils.ActivityTracker;
import com.galrato.hidepicturesvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AlrorenCoreTest {

    @Test
    public void myWorkerReturnsSuccess() {
        // doWork is called directly on this thread, without WorkManager.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null);
        MyWorker worker = new MyWorker(RuntimeEnvironment.getApplication(), params);
        assertTrue(worker.doWork() instanceof ListenableWorker.Result.Success);
    }

    @Test
    public void bActivityReportsResumeAndPause() {
        ActivityController<BActivity> controller = Robolectric.buildActivity(BActivity.class);
        // Set before setup, which inflates views needing the app's theme.
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        // The tracker holds the resumed activity and drops it on pause.
        assertSame(controller.get(), ActivityTracker.INSTANCE.getResumedActivity());
        controller.pause();
        assertNull(ActivityTracker.INSTANCE.getResumedActivity());
    }
}
