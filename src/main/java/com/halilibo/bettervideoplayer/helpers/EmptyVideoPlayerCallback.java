/*
 * A no-op BetterVideoCallback in which each overridden callback has an empty body. A subclass can
 * override just the events it needs and inherit silent handling of the rest, including onError and
 * onBuffering.
 */
package com.halilibo.bettervideoplayer.helpers;

import com.halilibo.bettervideoplayer.BetterVideoPlayer;

public class EmptyVideoPlayerCallback implements com.halilibo.bettervideoplayer.BetterVideoCallback {
    @Override
    public void onPositionChanged(int position, BetterVideoPlayer player) {

    }

    @Override
    public void onStarted(BetterVideoPlayer player) {

    }

    @Override
    public void onPaused(BetterVideoPlayer player) {

    }

    @Override
    public void onPreparing(BetterVideoPlayer player) {

    }

    @Override
    public void onPrepared(BetterVideoPlayer player) {

    }

    @Override
    public void onCompletion(BetterVideoPlayer player) {

    }

    @Override
    public void onReleased(BetterVideoPlayer player) {

    }

    @Override
    public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    /**
     * Errors passed here are dropped unless a subclass overrides this method.
     */
    @Override
    public void onError(BetterVideoPlayer player, Exception e) {

    }
}
