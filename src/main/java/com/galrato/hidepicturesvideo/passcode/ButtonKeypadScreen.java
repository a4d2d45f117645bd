/*
 * Numeric keypad made of ten Buttons plus a delete button. Digits go into a StringBuilder and are
 * mirrored on a PasscodeIndicator. Each button's tag holds its digit, or -1 for delete, and
 * onClick passes it to processKey after telling the listener about the press. When the entry
 * reaches the max passcode length, keys are locked and a check is posted for 300 ms later. run
 * then reports onComplete, hands the entry to handleInput and unlocks; a mismatch clears the entry
 * through reset().
 */
package com.galrato.hidepicturesvideo.passcode;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.galrato.hidepicturesvideo.R;

public class ButtonKeypadScreen extends BaseAuthView implements Runnable, View.OnClickListener {
    private PasscodeIndicator indicator;
    protected StringBuilder input = new StringBuilder();
    private View deleteButton;
    /**
     * Set while a full entry waits for its delayed check; onClick drops keys while it is true.
     */
    private boolean inputLocked = false;
    private Handler handler;
    private static final long DELAY_MS = 300L;
    private Button digitButton0,digitButton1,digitButton2,digitButton3,digitButton4,digitButton5,digitButton6,digitButton7,digitButton8,digitButton9;


    public ButtonKeypadScreen(View rootView, boolean doSetup) {
        super(rootView, doSetup);
    }

    public ButtonKeypadScreen(View rootView) {
        super(rootView);
    }

    /**
     * isBlank is not read; this constructor only clears backgroundImage when it has been assigned.
     */
    public ButtonKeypadScreen(View rootView, boolean doSetup, boolean isBlank) {
        super(rootView, doSetup);
        if (backgroundImage != null) {
            backgroundImage.setImageBitmap(null);
        }
    }

    /**
     * INVISIBLE keeps the button's space in the layout; a button that is GONE stays GONE.
     */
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

    private void showAllNumbers() {
    }

    @Override
    protected void setUpExtras() {

    }

    /**
     * Negative codes delete. Deleting from an empty entry makes deleteCharAt throw; the exception
     * is caught and the delete button is hidden. removeDigit ignores a call when no dot is filled.
     * The length test after both branches schedules the check only when the length equals the max
     * exactly: with a max of 4, the fourth digit schedules it and locks input.
     */
    private void processKey(int keyCode) {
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
            // Appending is refused only once the entry is already longer than the max. At the max
            // itself, the lock set by scheduleCheck stops further digits.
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
        // The Handler is created on the first check and bound to the looper of the calling thread,
        // which is the thread running onClick.
        if (handler == null) {
            handler = new Handler();
        }

        inputLocked = true;
        // Posts this object, so the check runs in run().
        handler.postDelayed(this, DELAY_MS);
    }

    @Override
    protected void setUpIndicator() {
        indicator = new PasscodeIndicator(rootView.findViewById(R.id.idicator));
    }



    /**
     * Tags are boxed Integers that onClick unboxes. The delete button gets -1, so processKey
     * treats it as a removal, and it starts invisible until a digit is entered.
     */
    @Override
    protected void setUpInput() {

        Button button0 = (Button) rootView.findViewById(R.id.btn0);
        button0.setTag(0);
        button0.setOnClickListener(this);

        Button button1 = (Button) rootView.findViewById(R.id.btn1);
        button1.setTag(1);
        button1.setOnClickListener(this);

        Button button2 = (Button) rootView.findViewById(R.id.btn2);
        button2.setTag(2);
        button2.setOnClickListener(this);

        Button button3 = (Button) rootView.findViewById(R.id.btn3);
        button3.setTag(3);
        button3.setOnClickListener(this);

        Button button4 = (Button) rootView.findViewById(R.id.btn4);
        button4.setTag(4);
        button4.setOnClickListener(this);

        Button button5 = (Button) rootView.findViewById(R.id.btn5);
        button5.setTag(5);
        button5.setOnClickListener(this);

        Button button6 = (Button) rootView.findViewById(R.id.btn6);
        button6.setTag(6);
        button6.setOnClickListener(this);

        Button button7 = (Button) rootView.findViewById(R.id.btn7);
        button7.setTag(7);
        button7.setOnClickListener(this);

        Button button8 = (Button) rootView.findViewById(R.id.btn8);
        button8.setTag(8);
        button8.setOnClickListener(this);

        Button button9 = (Button) rootView.findViewById(R.id.btn9);
        button9.setTag(9);
        button9.setOnClickListener(this);


        deleteButton = rootView.findViewById(R.id.del_btn);

        if (deleteButton.getVisibility() != View.GONE) {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        deleteButton.setTag(-1);
        deleteButton.setOnClickListener(this);
    }

    /**
     * A fresh StringBuilder replaces the old one; the delete button's visibility is left as it is.
     */
    @Override
    public void reset() {
        if (indicator != null) {
            indicator.reset();
        }

        input = new StringBuilder();
    }

    /**
     * Scales the view to 110% around its centre over 150 ms. With no fill, it returns to normal
     * size afterwards.
     */
    public void animatePress(View iv) {
        Animation anim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(false);
        anim.setFillBefore(false);
        anim.setDuration(150);
        iv.startAnimation(anim);

    }

    /**
     * The listener hears every press, even while input is locked. The tag must be an Integer or
     * the unboxing cast throws.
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
        animatePress(v);
    }

    /**
     * After a match the entry is kept; only a mismatch clears it, through reset in handleInput.
     * Unlocking comes last so no key lands between the check and the reset.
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
