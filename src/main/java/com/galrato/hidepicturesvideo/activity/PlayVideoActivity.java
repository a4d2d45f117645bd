/*
 * Plays one video full screen from the "uri_video" intent extra and puts a StartAppFragment lock
 * screen over it when the activity returns after being stopped. onStop pauses playback and sets
 * returningFromBackground, and onResume checks that flag. The lock fragment is added to the back
 * stack over R.id.root_video, and a back press while it is on top closes the activity instead of
 * removing it. A playback error or completion closes the activity, and completion also shows an
 * interstitial through the static InterstitialManager.
 */
package com.galrato.hidepicturesvideo.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.renmezo.core.InterstitialManager;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.databinding.ActivityPlayVideoBinding;
import com.galrato.hidepicturesvideo.fragments.StartAppFragment;
import com.galrato.hidepicturesvideo.util.DebugLog;

public class PlayVideoActivity extends AppCompatActivity implements com.halilibo.bettervideoplayer.BetterVideoCallback {
    private ActivityPlayVideoBinding binding;
    /**
     * False on the first start, so the first onResume shows no lock. It is set in onStop and never
     * cleared, so every later resume adds the lock if it is missing.
     */
    private boolean returningFromBackground;

    /**
     * Autoplay starts playback as soon as a source is set. A missing extra leaves the player with
     * no source.
     */
    private void setupPlayer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        String uriVideo = getIntent().getStringExtra("uri_video");
        DebugLog.debug("getPath", "" + uriVideo);
        binding.videoPlayer.setCallback(this);
        binding.videoPlayer.setAutoPlay(true);
        if (uriVideo != null) {
            binding.videoPlayer.setSource(uriVideo);
        }
    }

    @Override
    public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {
    }

    @Override
    public void onPositionChanged(int position, BetterVideoPlayer player) {
    }

    @Override
    public void onPreparing(BetterVideoPlayer player) {
    }

    @Override
    public void onError(BetterVideoPlayer player, Exception e) {
        finish();
    }

    @Override
    public void onPaused(BetterVideoPlayer player) {

    }

    @Override
    public void onCompletion(BetterVideoPlayer player) {
        // finish() does not end the activity at once, so the interstitial call after it still
        // runs.
        finish();
       InterstitialManager.showInterstitial();
    }

    @Override
    public void onReleased(BetterVideoPlayer player) {
    }

    @Override
    public void onPrepared(BetterVideoPlayer player) {
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onStarted(BetterVideoPlayer player) {
    }


    @Override
    public void onBackPressed() {
        // Back while the lock is on top closes the activity, so the lock cannot be popped to reach
        // the video.
        if (getSupportFragmentManager().findFragmentById(R.id.root_video) instanceof StartAppFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_play_video);
        setupPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the player, then releases it.
        this.binding.videoPlayer.reset();
        this.binding.videoPlayer.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The instanceof check stops a second lock fragment from being stacked on the first.
        if (this.returningFromBackground && !(getSupportFragmentManager().findFragmentById(R.id.root_video) instanceof StartAppFragment)) {
            StartAppFragment startAppFragment = StartAppFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.root_video, startAppFragment).addToBackStack(startAppFragment.getClass().getSimpleName()).commit();
        }
    }

    /**
     * Same lock overlay as onResume, without the returningFromBackground condition.
     */
    public void onAppForeground() {
        if (!(getSupportFragmentManager().findFragmentById(R.id.root_video) instanceof StartAppFragment)) {
            StartAppFragment startAppFragment = StartAppFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.root_video, startAppFragment)
                    .addToBackStack(startAppFragment.getClass().getSimpleName()).commit();
        }
    }

    @Override
    protected void onStop() {
        // Pauses before the activity stops and records the stop for the next onResume.
        if (this.binding.videoPlayer.isPlaying()) {
            this.binding.videoPlayer.pause();
        }
        this.returningFromBackground = true;
        super.onStop();
    }
}
