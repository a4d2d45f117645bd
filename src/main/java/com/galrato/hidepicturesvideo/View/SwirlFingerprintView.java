/*
 * A BasePatternView subclass whose layout and hint setup hooks do nothing. Its constructors and
 * release pass straight to the base class.
 */
package com.galrato.hidepicturesvideo.View;

import android.view.View;

import com.galrato.hidepicturesvideo.passcode.BasePatternView;

public class SwirlFingerprintView extends BasePatternView {
    /**
     * checkAfterPcDelay is forwarded unchanged to BasePatternView.
     */
    public SwirlFingerprintView(View appNameTextView, boolean checkAfterPcDelay) {
        super(appNameTextView, checkAfterPcDelay);
    }

    @Override
    protected void setUpLayout() {

    }

    @Override
    protected void setUpHints() {

    }

    @Override
    public void release() {
        super.release();
    }

    public SwirlFingerprintView(View appNameTextView) {
        super(appNameTextView);
    }
}
