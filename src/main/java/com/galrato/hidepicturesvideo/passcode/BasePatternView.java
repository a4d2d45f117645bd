/*
 * Base for pattern-lock screens. It wires a LockPatternView from the root layout and checks each
 * drawn pattern against a stored string. The constructor fetches the lock-pattern Settings and the
 * wallpaper view. init then lets the subclass lay out, reads the display-pattern preference, finds
 * the lock icon and sets up the pattern view with this object as its listener. A pattern of two or
 * more cells is turned into a string by LockPatternUtils.patternToString and compared. The view
 * shows Correct or Wrong; after a fixed delay the PatternListener is told, the drawing is cleared
 * and input is enabled again.
 */
package com.galrato.hidepicturesvideo.passcode;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.galrato.hidepicturesvideo.R;

import java.util.List;

import locker.android.lockpattern.widget.LockPatternView;

public abstract class BasePatternView implements LockPatternView.OnPatternListener {
    /**
     * Milliseconds the Correct or Wrong display stays on screen before the listener is called and
     * the view is cleared.
     */
    private static final long resetDelayMs = 500L;
    private boolean showPattern;
    protected View rootView;
    protected LockPatternView patternView;
    protected PatternListener listener;
    protected String pattern = null;

    protected locker.android.lockpattern.util.Settings settings = null;
    protected boolean busy = false;
    protected Bitmap wallpaperBitmap = null;
    protected ImageView wallpaper;
    private boolean tactileFeedback;
    private boolean soundFeedback;
    private ImageView lockIcon;
    BroadcastReceiver receiver;

    /**
     * Settings and wallpaper are set before init, so setUpLayout and setUpHints can already use
     * them. With doInit false, the caller must call init before the pattern view exists.
     */
    public BasePatternView(View rootView, boolean doInit) {
        this.rootView = rootView;
        settings = locker.android.lockpattern.util.Settings.getInstance(rootView.getContext());
        wallpaper = (ImageView) rootView.findViewById(R.id.wallpaper);

        if (doInit) {
            init();
        }
    }

    public BasePatternView(View rootView) {
        this(rootView, true);
    }

    public void setListener(PatternListener listener) {
        this.listener = listener;
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            rootView.getContext().unregisterReceiver(receiver);
        }
    }


    public void setWallpaper(ImageView wallpaper) {
        this.wallpaper = wallpaper;
    }

    public void setLockIcon(ImageView lockIcon) {
        this.lockIcon = lockIcon;
    }

    /**
     * Unregisters the receiver only if one was set. Then it clears the wallpaper image so the view
     * no longer holds its bitmap.
     */
    public void release() {
        unregisterReceiver();

        if (wallpaper != null) {
            wallpaper.setImageBitmap(null);
        }
    }

    public ImageView getLockIcon() {
        return lockIcon;
    }

    public LockPatternView getPatternView() {
        return patternView;
    }

    protected abstract void setUpLayout();

    /**
     * setUpLayout runs first so the subclass can prepare the layout before the pattern view and
     * lock icon are looked up by id.
     */
    public void init() {
        setUpLayout();

        showPattern = com.galrato.hidepicturesvideo.util.PrefsHelper.isDisplayPattern(rootView.getContext());

        lockIcon = (ImageView) rootView.findViewById(R.id.ivAppLock);

        setUpPatternView();
        setUpHints();
    }

    /**
     * The feedback flags are applied as they stand when init runs; changing them afterwards does
     * not reach the view.
     */
    private void setUpPatternView() {
        patternView = (LockPatternView) rootView.findViewById(R.id.pattern_view);
        patternView.setOnPatternListener(this);
        patternView.setTactileFeedbackEnabled(tactileFeedback);
        patternView.setSoundFeedbackEnabled(soundFeedback);
        patternView.setEnabledDisplayPattern(showPattern);
    }

    public boolean isSoundFeedback() {
        return soundFeedback;
    }

    public boolean isTactileFeedback() {
        return tactileFeedback;
    }

    protected abstract void setUpHints();

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternCleared() {

    }

    /**
     * One-cell patterns are ignored and leave input enabled. Otherwise input is disabled here and
     * comes back only through the delayed runnable in showCorrectPattern or showWrongPattern, so
     * no second pattern can be drawn during the delay. The comparison uses the string form, so the
     * stored pattern must be in the format patternToString produces.
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (pattern.size() > 1) {
            patternView.disableInput();
            String enteredPattern = locker.android.lockpattern.widget.LockPatternUtils.patternToString(pattern);

            // Without a stored pattern any entered pattern is accepted
            if (this.pattern == null) {
                showCorrectPattern();
                return;
            }

            if (enteredPattern.equals(this.pattern)) {
                showCorrectPattern();
            } else {
                showWrongPattern();
            }
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * The listener is called before clearPattern, so it still sees the wrong pattern on the view.
     * Input comes back after resetDelayMs, 500 ms.
     */
    private void showWrongPattern() {
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        patternView.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    listener.onWrongPattern(patternView);
                }
                patternView.clearPattern();
                patternView.enableInput();

            }
        }, resetDelayMs);
    }

    /**
     * Same timing as showWrongPattern. The listener runs through postDelayed on the view, before
     * the pattern is cleared.
     */
    private void showCorrectPattern() {
        patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
        patternView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCorrectPattern(patternView);
                }
                patternView.clearPattern();
                patternView.enableInput();
            }
        }, resetDelayMs);
    }

    /**
     * Both callbacks receive the pattern view itself, still showing the drawn pattern.
     */
    public interface PatternListener {
        void onWrongPattern(LockPatternView pattern);

        void onCorrectPattern(LockPatternView pattern);
    }
}
