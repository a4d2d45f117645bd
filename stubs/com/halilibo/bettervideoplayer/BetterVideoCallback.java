package com.halilibo.bettervideoplayer;

/** Replacement for BetterVideoPlayer's callback (library not served), with the two events the app's version adds. */
public interface BetterVideoCallback {
    /** Position changed. */
    void onPositionChanged(int position, BetterVideoPlayer player);

    void onStarted(BetterVideoPlayer player);

    void onPaused(BetterVideoPlayer player);

    void onPreparing(BetterVideoPlayer player);

    void onPrepared(BetterVideoPlayer player);

    void onCompletion(BetterVideoPlayer player);

    /** Released. */
    void onReleased(BetterVideoPlayer player);

    void onToggleControls(BetterVideoPlayer player, boolean isShowing);

    /** Buffering, in percent. */
    void onBuffering(int percent);

    void onError(BetterVideoPlayer player, Exception e);
}
