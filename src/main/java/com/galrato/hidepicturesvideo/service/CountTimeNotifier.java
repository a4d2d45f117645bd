package com.galrato.hidepicturesvideo.service;

import com.galrato.hidepicturesvideo.callback.PositionListener;

/** Hands the seconds left of the fingerprint lockout to the lock screen. */
public class CountTimeNotifier {
    private static CountTimeNotifier instance;
    private PositionListener listener;

    public static CountTimeNotifier getInstance() {
        if (instance == null) {
            instance = new CountTimeNotifier();
        }
        return instance;
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    /** secondsLeft is 0 once the lockout is over. */
    public void notifySecondsLeft(int secondsLeft) {
        listener.onPositionChanged(secondsLeft);
    }
}
