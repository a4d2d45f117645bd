/*
 * Passcode entry handled by a PassCodeView, which manages its own keys and display. Its text
 * listener calls onComplete and handleInput once the text length equals passcodeLength. A mismatch
 * calls reset, which clears the view. The indicator and extras hooks do nothing.
 */
package com.galrato.hidepicturesvideo.passcode;

import android.view.View;

import com.galrato.hidepicturesvideo.R;

import in.arjsna.passcodeview.PassCodeView;

public class PasscodeScreen extends BaseAuthView {
    private PassCodeView passcodeView;

    public PasscodeScreen(View rootView) {
        super(rootView);
    }

    public PasscodeScreen(View rootView, boolean doSetup) {
        super(rootView, doSetup);

    }

    @Override
    protected void setUpExtras() {

    }

    @Override
    protected void setUpIndicator() {

    }

    @Override
    protected void setUpInput() {
        passcodeView = (PassCodeView) rootView.findViewById(R.id.passcode_view);
        passcodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String str) {

                // Only an exact length triggers the check; shorter text is ignored.
                if (str.length() == passcodeLength) {
                    if (listener != null) {
                        listener.onComplete(str);
                    }

                    handleInput(str);
                }

            }
        });

        // Both key-press callbacks are empty, so this screen never sends onKeyPressed.
        passcodeView.setOnKeypadPressListener(new PassCodeView.KeypadPressListener() {
            @Override
            public void onDigitPressed(char c) {

            }

            @Override
            public void onErasePressed(char c) {

            }
        });
    }

    @Override
    public void reset() {
        // The null check covers reset being called before setUpInput, such as when the screen is
        // built with doSetup false.
        if (passcodeView != null) {

            passcodeView.reset();


        }
    }
}
