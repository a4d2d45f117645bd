package com.galrato.hidepicturesvideo.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ChangePicFragmentTest {

    /** A crop's result tells MainActivity the app is navigating, process-wide. */
    @After
    public void tearDown() {
        FragmentNavigator.navigating = false;
    }

    /** Taps the view at its centre, answers the picker with a 300x200 picture and the crop screen with its result. */
    private static Bitmap pickAndCrop(Fragment fragment, int tappedViewId, String savedName) throws IOException {
        // AsyncTasks run inline, so the cropped picture is written before this method reads it
        // back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppCompatActivity activity = PatternChangeFragmentTest.host(fragment);
        View tapped = activity.findViewById(tappedViewId);
        // A down then an up at the centre is a tap. On these views it starts the picture picker.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            tapped.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, tapped.getWidth() / 2f, tapped.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 300x200 source is not square, so a 96x96 result shows the crop squared and scaled
            // it.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity host = shadowOf(activity);
        // The first request is the picker. Answering it with the file makes the fragment start the
        // crop screen.
        host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        Intent cropRequest = host.getNextStartedActivityForResult().intent;
        // The real crop screen is created from that request, and the result code and data it holds
        // are handed back to the host.
        Activity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).create().get();
        host.receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return BitmapFactory.decodeFile(new File(activity.getFilesDir(), savedName).getPath());
    }

    @Test
    public void pickedPictureIsCroppedSquareAndSavedAsThePatternCellPicture() throws IOException {
        Bitmap saved = pickAndCrop(new ChangePicFragment(), R.id.pattern_view, "p4.jpg");
        assertEquals(96, saved.getWidth());
        assertEquals(96, saved.getHeight());
    }

    @Test
    public void pickedPictureIsCroppedSquareAndSavedAsTheKeyPicture() throws IOException {
        Bitmap saved = pickAndCrop(new PasscodeImageFragment(), R.id.keypad0, "p0.jpg");
        assertEquals(96, saved.getWidth());
        assertEquals(96, saved.getHeight());
    }
}
