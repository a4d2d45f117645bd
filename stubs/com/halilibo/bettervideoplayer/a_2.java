package com.halilibo.bettervideoplayer;

/** Replacement for BetterVideoPlayer's callback (library not served), under the names its callers use. */
public interface a_2 {
    /** Position changed. */
    void a(int position, BetterVideoPlayer player);

    /** Started. */
    void a(BetterVideoPlayer player);

    /** Paused. */
    void b(BetterVideoPlayer player);

    /** Preparing. */
    void c(BetterVideoPlayer player);

    /** Prepared. */
    void d(BetterVideoPlayer player);

    /** Completed. */
    void e(BetterVideoPlayer player);

    /** Released. */
    void f(BetterVideoPlayer player);

    /** Controls toggled. */
    void a(BetterVideoPlayer player, boolean controlsShown);

    /** Buffering, in percent. */
    void a(int percent);

    /** Error. */
    void a(BetterVideoPlayer player, Exception e);
}
