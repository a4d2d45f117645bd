/*
 * A LinearLayout that gives the back key to a listener instead of normal dispatch while a listener
 * is set. Both the down and the up events are consumed, but the listener fires only on the up
 * event, so one press calls it once.
 */
package com.galrato.hidepicturesvideo.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class BackButtonAwareLayout extends LinearLayout {
    public BackButtonAwareLayout(Context context) {
        super(context);
    }

    public BackButtonAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackButtonAwareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    /**
     * Null turns the interception off.
     */
    @Nullable
    private OnBackPressedListener backButtonListener;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no listener set, back and every other key fall through to LinearLayout's usual
        // dispatch.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && backButtonListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                backButtonListener.onBackPressed();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public void setBackButtonListener(@Nullable OnBackPressedListener backButtonListener) {
        this.backButtonListener = backButtonListener;
    }
}
