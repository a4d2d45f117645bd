package com.halilibo.bettervideoplayer.helpers;

import com.halilibo.bettervideoplayer.BetterVideoPlayer;

public class EmptyVideoPlayerCallback implements com.halilibo.bettervideoplayer.a_2 {
    @Override
    public void a(int position, BetterVideoPlayer player) {

    }

    @Override
    public void a(BetterVideoPlayer player) {

    }

    @Override
    public void b(BetterVideoPlayer player) {

    }

    @Override
    public void c(BetterVideoPlayer player) {

    }

    @Override
    public void d(BetterVideoPlayer player) {

    }

    @Override
    public void e(BetterVideoPlayer player) {

    }

    @Override
    public void f(BetterVideoPlayer player) {

    }

    @Override
    public void a(BetterVideoPlayer player, boolean playWhenReady) {

    }

    @Override
    public void a(int position) {

    }

    @Override
    public void a(BetterVideoPlayer player, Exception e) {

    }
}
