package com.galrato.hidepicturesvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.galrato.hidepicturesvideo.fragments.HiddenFilesTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.fragments.HiddenFilesTest;
import com.galrato.hidepicturesvideo.fragments.StartAppFragment;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.halilibo.bettervideoplayer.helpers.PlayerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The hidden video c.mp4 of HiddenFilesTest's folder, tapped in the running app and played (2 s long). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlayVideoTest {
    /**
     * HiddenFilesTest is used by delegation, not inheritance, so its own tests do not run again
     * here.
     */
    private final HiddenFilesTest folder = new HiddenFilesTest();
    /**
     * 2000 ms duration with a 100 ms preparation delay.
     */
    private final ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(2000, 100);

    @Before
    public void setUp() throws Exception {
        folder.setUp();
    }

    @After
    public void tearDown() throws Exception {
        folder.tearDown();
    }

    /** Taps the video in the folder and starts the player it asks for. */
    private ActivityController<PlayVideoActivity> play() {
        HiddenFilesTest.openFolder();
        // Position 2 of the folder is c.mp4.
        HiddenFilesTest.tap(2, R.id.viewItem);
        Intent intent = shadowOf(HiddenFilesTest.a).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        String path = intent.getStringExtra("uri_video");
        // Hidden files are stored in Pictures under the md5 of their name.
        assertTrue(path.endsWith("/Pictures/" + HiddenFileManager.md5("c.mp4")));
        // Registered before the player is built, so the shadow media player knows this path's
        // duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ActivityController<PlayVideoActivity> player = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        idle(500);
        return player;
    }

    @Test
    public void playsTheTappedVideoAndClosesWhenItEnds() {
        PlayVideoActivity activity = play().get();
        assertTrue(((BetterVideoPlayer) activity.findViewById(R.id.video_player)).isPlaying());
        assertFalse(activity.isFinishing());
        // 2000 ms is the video's length. The end of playback closes the activity.
        idle(2000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anErrorClosesThePlayer() {
        // Error what=1, extra=0 at 500 ms. Idling 600 ms passes it.
        info.scheduleErrorAtOffset(500, 1, 0);
        PlayVideoActivity activity = play().get();
        assertFalse(activity.isFinishing());
        idle(600);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLockCoversThePlayerAfterBackground() {
        ActivityController<PlayVideoActivity> player = play();
        // A full background and foreground cycle. The lock is shown in root_video, over the
        // player.
        player.pause().stop().restart().start().resume();
        idle(500);
        assertTrue(player.get().getSupportFragmentManager().findFragmentById(R.id.root_video) instanceof StartAppFragment);
    }

    @Test
    public void blackIsNotALightColorAndWhiteIs() {
        assertFalse(PlayerUtils.isLightColor(Color.BLACK));
        assertTrue(PlayerUtils.isLightColor(Color.WHITE));
    }
}
