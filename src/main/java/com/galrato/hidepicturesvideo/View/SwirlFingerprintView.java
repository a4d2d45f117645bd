package com.galrato.hidepicturesvideo.View;

import android.view.View;

import com.galrato.hidepicturesvideo.passcode.BasePatternView;

public class SwirlFingerprintView extends BasePatternView {
    public SwirlFingerprintView(View appNameTextView, boolean checkAfterPcDelay) {
        super(appNameTextView, checkAfterPcDelay);
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onStop() {

    }

    @Override
    public void reset() {
        super.reset();
    }

    public SwirlFingerprintView(View appNameTextView) {
        super(appNameTextView);
    }
}
