/*
 * Row of dot images, one per digit of the max passcode length, inflated into a container. Dots are
 * filled or cleared as digits are entered and removed. filledCount is the index of the last filled
 * dot, -1 when none, and each change swaps that dot's drawable. A container that is GONE gets no
 * dots, and each method then returns at once.
 */
package com.galrato.hidepicturesvideo.passcode;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.galrato.hidepicturesvideo.R;

public class PasscodeIndicator {
    private static final String TAG = PasscodeIndicator.class.getSimpleName();
    final int passcodeLength;
    private ViewGroup container;
    /**
     * Ranges from -1 to passcodeLength - 1. It stays at its default 0 if the container was GONE at
     * construction, but is not read in that case.
     */
    int filledCount;

    /**
     * Scales the view to 115% around its centre over 150 ms and keeps that size because fillAfter
     * is true.
     */
    public void pulse(View iv) {
        Animation anim = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(150);
        iv.startAnimation(anim);

    }

    public PasscodeIndicator(View containerView) {
        container = (ViewGroup) containerView;
        passcodeLength = containerView.getContext().getResources().getInteger(R.integer.max_passcode_length);

        if (!isShown()) {
            return;
        }

        // For a max of 4, four dots are added and filledCount starts at -1, so the first addDigit
        // fills child 0.
        filledCount = -1;

        for (int i = 1; i <= passcodeLength; i++) {
            ImageView iv = (ImageView) LayoutInflater.from(containerView.getContext()).inflate(R.layout.item_indicator,
                    container, false);
            container.addView(iv);
        }
    }

    private boolean isShown() {
        return container.getVisibility() != View.GONE;
    }

    public void addDigit() {
        if (!isShown()) {
            return;
        }

        // Ignores digits beyond the last dot: with four dots, a call at filledCount 3 does
        // nothing.
        if (filledCount >= passcodeLength - 1) {
            return;
        }

        filledCount++;
        ImageView iv = (ImageView) container.getChildAt(filledCount);
        iv.setImageResource(R.drawable.bb);
        Log.d(TAG, "increase state = " + filledCount);
    }

    public void reset() {
        if (!isShown()) {
            return;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            ImageView iv = (ImageView) container.getChildAt(i);
            iv.setImageResource(R.drawable.circle_shape);
        }

        filledCount = -1;
    }

    public void removeDigit() {
        if (!isShown()) {
            return;
        }

        // Clears the current dot, then steps back, so one removeDigit after a single addDigit
        // returns to -1.
        if (filledCount < 0) {
            return;
        }

        ImageView iv = (ImageView) container.getChildAt(filledCount);
        iv.setImageResource(R.drawable.circle_shape);
        Log.d(TAG, "decrease state = " + filledCount);
        filledCount--;
    }
}
