/*
 * Base for passcode-entry screens. A subclass supplies the indicator, input and extra widgets
 * through three hooks that setUp calls in order, and passes each finished entry to handleInput.
 * handleInput compares the entry with the stored passcode and reports the result to an
 * AuthListener, resetting the screen first on a mismatch. When no passcode is stored and a
 * listener is set, any entry counts as a match. The max passcode length is read once from
 * resources in the constructor.
 */
package com.galrato.hidepicturesvideo.passcode;

import android.content.BroadcastReceiver;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrato.hidepicturesvideo.R;

import java.text.SimpleDateFormat;

public abstract class BaseAuthView {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM");
    protected final int passcodeLength;
    protected View rootView;
    protected ImageView backgroundImage;
    private TextView headerText;
    private TextView secondaryText;
    protected AuthListener listener;
    protected String passcode = null;
    protected boolean ready = false;
    private int lastLength;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private BroadcastReceiver receiver;

    private View anchorView = null;

    /**
     * Delegates with doSetup true, so the subclass hooks run inside this constructor.
     */
    public BaseAuthView(View rootView) {
        this(rootView, true);
        Log.e("base", "core2");
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            rootView.getContext().unregisterReceiver(receiver);
        }
    }

    protected abstract void setUpIndicator();

    protected abstract void setUpExtras();

    protected abstract void setUpInput();

    public abstract void reset();

    /**
     * The entry is trimmed before the comparison, so " 1234" matches "1234". If passcode is null
     * and no listener is set, the first branch is skipped and equals(null) is false, so only
     * reset() runs. reset() runs before onMismatch, so the listener sees a cleared screen.
     */
    protected void handleInput(String input) {
        if (passcode == null && listener != null) {
            listener.onMatch(input);
            return;
        }

        if (input.trim().equals(passcode)) {
            if (listener != null) {
                listener.onMatch(input);
            }
        } else {
            reset();

            if (listener != null) {
                listener.onMismatch(input);
            }
        }
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    /**
     * When doSetup is true, the hooks run here, before any subclass field initializers. A hook
     * that assigns a field which also has an initializer has its value overwritten once this
     * constructor returns. To avoid that, pass false and call setUp later.
     */
    public BaseAuthView(View rootView, boolean doSetup) {
        this.rootView = rootView;
        passcodeLength = rootView.getResources().getInteger(R.integer.max_passcode_length);
        Log.e("ffff", "image");

        if (doSetup) {
            setUp();
        }
    }

    /**
     * Runs the hooks in the order indicator, input, extras. Calling it twice builds a second
     * PasscodeIndicator in the keypad screens, which adds another set of dots to the same
     * container.
     */
    public void setUp() {
        setUpIndicator();
        setUpInput();
        setUpExtras();
    }

    public interface AuthListener {
        /** Called when the input matches the passcode, or when no passcode is set. `input` is the entered value */
        void onMatch(String input);
        /** Password incorrect! `input` is password value */
        void onMismatch(String input);
        /** Every key press. `index` is the key value, -1 for delete */
        void onKeyPressed(int index);

        /**
         * when passcodeLength is reached. `input` is password value
         */
        void onComplete(String input);
    }
}
