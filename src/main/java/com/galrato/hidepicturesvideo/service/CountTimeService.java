/*
 * Runs a 30-second countdown each time it is started, cancelling any earlier one, and pushes the
 * seconds left to CountTimeNotifier on every tick and 0 at the end, after which it stops itself.
 */
package com.galrato.hidepicturesvideo.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

/** Counts the 30-second fingerprint lockout down, second by second, through CountTimeNotifier. */
public class CountTimeService extends Service {
    private CountDownTimer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds to the nearest second: a tick at 29996 ms left shows 30, where truncating
                // would show 29.
                CountTimeNotifier.getInstance().notifySecondsLeft((int) ((millisUntilFinished + 500) / 1000));
            }

            @Override
            public void onFinish() {
                CountTimeNotifier.getInstance().notifySecondsLeft(0);
                stopSelf();
            }
        }.start();
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
