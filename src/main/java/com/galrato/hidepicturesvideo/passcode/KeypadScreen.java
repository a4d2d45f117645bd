/*
 * Numeric keypad made of KeyPadView keys, each given a normal and a pressed drawable looked up by
 * name. Digits go into a StringBuilder shown on a PasscodeIndicator. Digits 1 to 9 come from three
 * row layouts and digit 0 from its own view. Each key's tag is its digit and the delete button's
 * tag is -1. A full-length entry locks input and posts a check for 300 ms later; run reports
 * onComplete and hands the entry to handleInput before unlocking.
 */
package com.galrato.hidepicturesvideo.passcode;

import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.custom.KeyPadView;

public class KeypadScreen extends BaseAuthView implements Runnable, View.OnClickListener {
    /**
     * Indexed by digit, 0 to 9. showAllNumbers walks every slot, so setUpInput must fill all ten.
     */
    private KeyPadView[] keyPads;
    private PasscodeIndicator indicator;
    protected StringBuilder input = new StringBuilder();
    private View deleteButton;
    private boolean inputLocked = false;
    private Handler handler;
    private static final long DELAY_MS = 300L;

    public KeypadScreen(View rootView, boolean doSetup) {
        super(rootView, doSetup);
    }

    public KeypadScreen(View rootView) {
        super(rootView);
    }

    /**
     * Drawables are found by name: digit 5 uses btn5_normal and btn5_press. A missing name gives
     * id 0, and getDrawable then throws. The pressed state is added before the empty state set,
     * because the empty set matches any state and would otherwise always win.
     */
    protected void setUpKey(KeyPadView keypad, int number) {
        keypad.setClickable(true);
        keypad.setEnableFunction(false);
        int resId = rootView.getContext().getResources().getIdentifier("btn" + number + "_normal", "drawable", rootView.getContext().getPackageName());
        int pressId = rootView.getContext().getResources().getIdentifier("btn" + number + "_press", "drawable", rootView.getContext().getPackageName());
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{ android.R.attr.state_pressed }, rootView.getResources().getDrawable(
                pressId));
        drawable.addState(new int[]{ }, rootView.getResources().getDrawable(
                resId));
        keypad.setImageDrawable(drawable);
        keypad.setOnClickListener(this);
    }

    /**
     * Keys are numbered row * 3 + column + 1, so row 0 gives 1 to 3 and row 1 gives 4 to 6; row 2,
     * column 1 gives 8. Children that are not KeyPadView are skipped but still advance the column.
     */
    protected void setUpRow(int row) {
        int resId = rootView.getContext().getResources().getIdentifier("row" + row, "id", rootView.getContext().getPackageName());
        ViewGroup tableRow = (ViewGroup) rootView.findViewById(resId);
        int columns = tableRow.getChildCount();

        for (int i = 0; i < columns; i++) {
            final View btnKey = tableRow.getChildAt(i);

            if (btnKey instanceof KeyPadView) {
                KeyPadView keypad = (KeyPadView) btnKey;
                int number = row * 3 + i + 1;
                setUpKey(keypad, number);
                btnKey.setTag(number);
                btnKey.setOnClickListener(this);
                keyPads[number] = keypad;
            }
        }
    }

    private void hideDeleteButton() {
        if (deleteButton.getVisibility() != View.GONE) {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    private void showDeleteButton() {
        if (deleteButton.getVisibility() != View.GONE) {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns on the number for every key each time a digit is entered.
     */
    private void showAllNumbers() {
        for (KeyPadView keyPad : keyPads) {
            keyPad.setShowNumber(true);
        }
    }

    @Override
    protected void setUpExtras() {

    }

    /**
     * Same flow as ButtonKeypadScreen.processKey. A delete on an empty entry is caught, and
     * reaching exactly the max length schedules the check and locks keys.
     */
    protected void processKey(int keyCode) {
        if (keyCode < 0) {

            try {
                indicator.removeDigit();
                input.deleteCharAt(input.length() - 1);

                if (input.length() == 0) {
                    hideDeleteButton();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideDeleteButton();
            }

        } else {
            if (input.length() > rootView.getContext().getResources().getInteger(R.integer.max_passcode_length)) {
                return;
            }

            showAllNumbers();
            showDeleteButton();
            indicator.addDigit();
            input.append(keyCode);
        }

        if (input.length() == rootView.getContext().getResources().getInteger(R.integer.max_passcode_length)) {
            scheduleCheck(input.toString());
        }
    }

    // Checks the input after a short delay; key presses are ignored until then
    private void scheduleCheck(String input) {
        if (handler == null) {
            handler = new Handler();
        }

        inputLocked = true;
        handler.postDelayed(this, DELAY_MS);
    }

    @Override
    protected void setUpIndicator() {
        indicator = new PasscodeIndicator(rootView.findViewById(R.id.idicator));
    }

    /**
     * Digit 0 is wired on its own; the three rows supply 1 to 9.
     */
    @Override
    protected void setUpInput() {
        keyPads = new KeyPadView[10];
        KeyPadView buttonKey = (KeyPadView) rootView.findViewById(R.id.keypad0);
        setUpKey(buttonKey, 0);
        buttonKey.setTag(0);
        buttonKey.setOnClickListener(this);
        keyPads[0] = buttonKey;

        for (int i = 0; i < 3; i++) {
            setUpRow(i);
        }

        deleteButton = rootView.findViewById(R.id.del_btn);

        if (deleteButton.getVisibility() != View.GONE) {
            deleteButton.setVisibility(View.INVISIBLE);
        }

        deleteButton.setTag(-1);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void reset() {
        if (indicator != null) {
            indicator.reset();
        }

        input = new StringBuilder();
    }

    /**
     * Unlike the button keypad, no press animation runs here. Presses still reach the listener
     * while input is locked.
     */
    @Override
    public void onClick(View v) {
        int n = (int) v.getTag();

        if (listener != null) {
            listener.onKeyPressed(n);
        }

        if (inputLocked) {
            return;
        }

        processKey(n);
    }

    /**
     * Unlocking comes after handleInput, so a mismatch's reset finishes before keys are accepted
     * again.
     */
    @Override
    public void run() {
        if (listener != null) {
            listener.onComplete(input.toString());
        }

        handleInput(input.toString());
        inputLocked = false;
    }
}
