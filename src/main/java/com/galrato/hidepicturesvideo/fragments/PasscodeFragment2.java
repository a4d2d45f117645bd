/*
 * Four-digit PIN screen driven by mode. Unlock compares input with the stored passcode, set
 * collects a new PIN, confirm checks that it was typed the same twice, and change verifies the
 * current PIN before moving to set. Each key goes through onClick to handleDigit, which appends to
 * the current mode's buffer. The fourth digit locks input and posts a check 150 ms later, which
 * either advances, saves to SharedPreferences and navigates, or vibrates and clears. When
 * fingerprint support is reported, a fingerprint panel is stacked over the keypad, and a toolbar
 * icon toggles between the two.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.View.SwirlView;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.callback.IndexListener;
import com.galrato.hidepicturesvideo.fingerprint.FingerprintCallback;
import com.galrato.hidepicturesvideo.fingerprint.FingerprintHelper;
import com.galrato.hidepicturesvideo.fingerprint.FingerprintUtils;
import com.galrato.hidepicturesvideo.util.AppConstants;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.PrefsHelper;
import com.galrato.hidepicturesvideo.toast.CustomToast;

public class PasscodeFragment2 extends BaseFragment2 implements FingerprintCallback {
    /**
     * The mode values pick which buffer handleDigit, deleteLastDigit and the circle refresh in
     * onClick work on.
     */
    private static final int MODE_CHANGE = 3;
    private static final int MODE_CONFIRM = 2;
    private static final int MODE_SET = 1;
    private static final int MODE_UNLOCK = 0;
    private static final int STEP_CHANGE = 3;
    private static final int STEP_CONFIRM = 2;
    private static final int STEP_DONE = 4;
    private static final int STEP_SET = 1;
    private static final int STEP_UNLOCK = 0;
    private static final long VIBRATE_MS = 500;
    /**
     * There is one buffer per mode, each holding up to four digit characters. The posted check
     * runnables read these buffers when they fire.
     */
    private String changeInput         = "";
    private String confirmInput        = "";
    private TextView countDownview;
    private boolean fingerprintAvailable;
    private boolean fingerprintEnabled;
    private FingerprintHelper fingerprintHelper;
    private SwirlView fingerprintSwirl;
    private Handler handler;
    private LayoutInflater inflater;

    /**
     * Set while a four-digit check is posted, so further keys in that 150 ms window cannot post a
     * second check. The runnable clears it.
     */
    private boolean        inputLocked = false;
    private IndexListener lockListenerCallBack;
    private int mode;
    private TextView passInputText;
    private boolean passEnabled;
    private AppCompatImageView pinCircle1, pinCircle2, pinCircle3, pinCircle4;
    /**
     * The last posted check, kept so cancelPendingCheck can drop it before a new one is posted or
     * when the fragment is destroyed.
     */
    private Runnable pendingDeviceCredentialCheck;
    private View placeholderView;
    private SharedPreferences prefs;
    private View ptlView;
    private String savedPasscode   = "";
    private boolean setupFirst;
    private String setInput        = "";
    private Toolbar toolbar;

    private String                   unlockInput         = "";
    private Vibrator vibrator;
    private View     viewPasscode;
    /**
     * Holds "change_pass" when the screen is opened to change an existing PIN. The confirm step
     * uses it to choose between first-time setup and a plain save.
     */
    private String changeMode = "";
    private FrameLayout viewContent;

    private TextView unlockText;

    /**
     * Trims the current mode's buffer. Any mode other than set, confirm or unlock (that is,
     * change) trims changeInput. onClick redraws the circles afterwards.
     */
    private String deleteLastDigit() {
        if (mode == MODE_SET) {
            setInput = removeLastChar(setInput);
            return setInput;
        }
        if (mode == MODE_CONFIRM) {
            confirmInput = removeLastChar(confirmInput);
            return confirmInput;
        }
        if (mode == MODE_UNLOCK) {
            unlockInput = removeLastChar(unlockInput);
            return unlockInput;
        }
        changeInput = removeLastChar(changeInput);
        return changeInput;
    }

    /**
     * Strings of length 0 or 1 both become empty, e.g. "7" becomes "" and "123" becomes "12".
     */
    private String removeLastChar(String cur) {
        return cur.length() > 1 ? cur.substring(0, cur.length() - 1) : "";
    }

    /**
     * Fills the first count circles and outlines the rest. A count outside 0..4 leaves all four
     * unchanged.
     */
    private void updatePinCircles(int count) {

        if (count == 0) {
            pinCircle1.setImageResource(R.drawable.ic_outline);
            pinCircle2.setImageResource(R.drawable.ic_outline);
            pinCircle3.setImageResource(R.drawable.ic_outline);
            pinCircle4.setImageResource(R.drawable.ic_outline);
        } else if (count == 1) {
            pinCircle1.setImageResource(R.drawable.ic_full_circle);
            pinCircle2.setImageResource(R.drawable.ic_outline);
            pinCircle3.setImageResource(R.drawable.ic_outline);
            pinCircle4.setImageResource(R.drawable.ic_outline);
        } else if (count == 2) {
            pinCircle1.setImageResource(R.drawable.ic_full_circle);
            pinCircle2.setImageResource(R.drawable.ic_full_circle);
            pinCircle3.setImageResource(R.drawable.ic_outline);
            pinCircle4.setImageResource(R.drawable.ic_outline);
        } else if (count == 3) {
            pinCircle1.setImageResource(R.drawable.ic_full_circle);
            pinCircle2.setImageResource(R.drawable.ic_full_circle);
            pinCircle3.setImageResource(R.drawable.ic_full_circle);
            pinCircle4.setImageResource(R.drawable.ic_outline);
        } else if (count == 4) {
            pinCircle1.setImageResource(R.drawable.ic_full_circle);
            pinCircle2.setImageResource(R.drawable.ic_full_circle);
            pinCircle3.setImageResource(R.drawable.ic_full_circle);
            pinCircle4.setImageResource(R.drawable.ic_full_circle);
        }

    }

    /**
     * Inflates the keypad (viewPasscode) and the slide_to_unlock panel (ptlView) as two layers of
     * viewContent, and picks which one starts visible. It is only called when fingerprintEnabled
     * is true, so fingerprintHelper is non-null in every branch here, including the click
     * listener.
     */
    private void setupFingerprintView() {
        //set up for Fingerprint Scanner View
        viewContent = (FrameLayout) findView(R.id.viewContent);
        LinearLayout viewAppLock = (LinearLayout) findView(R.id.viewAppLock);

        viewPasscode = inflater.inflate(R.layout.fragment_pass_iphone, null);
        ptlView = inflater.inflate(R.layout.slide_to_unlock, null);
        unlockText = ptlView.findViewById(R.id.text_unlock);
        countDownview = ptlView.findViewById(R.id.count_down_view);
        countDownview.setText(null);
        // The swirl is only looked up and switched on from Lollipop up; below that,
        // fingerprintSwirl stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fingerprintSwirl = ptlView.findViewById(R.id.icon_finger);
            fingerprintSwirl.setState(SwirlView.SwirlState.ON);
        }
        final ImageView changeStyleIcon = getView().findViewById(R.id.change_style_icon);
        // The toggle icon is shown only when the hardware is present and fingerprint is turned on
        // in preferences.
        if (fingerprintAvailable && PrefsHelper.isFingerEnabled(activity)) {
            changeStyleIcon.setImageResource(R.drawable.ic_dialpad_white_24dp);
        } else {
            changeStyleIcon.setVisibility(View.GONE);
        }

        // Toggles the two layers. Showing the panel resumes listening and showing the keypad stops
        // it, so the sensor does not keep listening behind the keypad.
        changeStyleIcon.setOnClickListener(v -> {
            if (ptlView.getVisibility() != View.VISIBLE) {
                ptlView.setVisibility(View.VISIBLE);
                changeStyleIcon.setImageResource(R.drawable.ic_dialpad_white_24dp);
                viewPasscode.setVisibility(View.INVISIBLE);
                if (fingerprintAvailable && PrefsHelper.isFingerEnabled(activity)) {
                    fingerprintHelper.startListening();
                }
            } else {
                ptlView.setVisibility(View.INVISIBLE);
                viewPasscode.setVisibility(View.VISIBLE);
                changeStyleIcon.setImageResource(R.drawable.ic_fingerprint_white_24dp);
                if (fingerprintAvailable) {
                    fingerprintHelper.stopListening();
                }
            }
        });

        viewContent.addView(viewPasscode);
        viewContent.addView(ptlView);

        // The panel starts visible only when fingerprint is available, the hardware exists and the
        // preference is on; otherwise the keypad is shown. With no hardware, the panel is hidden
        // and the keypad keeps its inflated visibility.
        if (fingerprintEnabled && fingerprintAvailable) {
            if (PrefsHelper.isFingerEnabled(activity)) {
                ptlView.setVisibility(View.VISIBLE);
                viewPasscode.setVisibility(View.INVISIBLE);
                fingerprintHelper.startListening();
            } else {
                viewPasscode.setVisibility(View.VISIBLE);
                ptlView.setVisibility(View.INVISIBLE);
            }
        } else {
            ptlView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Wires the keypad and picks the mode. Arguments carrying "change_pass" start the change flow.
     * With no arguments, the stored first-setup flag decides between unlock and set. Arguments
     * without that value leave mode at its field default 0, which is MODE_UNLOCK.
     */
    private void setupPasscodeView() {
        pinCircle1 = (AppCompatImageView) findView(R.id.ivCircle1);
        pinCircle2 = (AppCompatImageView) findView(R.id.ivCircle2);
        pinCircle3 = (AppCompatImageView) findView(R.id.ivCircle3);
        pinCircle4 = (AppCompatImageView) findView(R.id.ivCircle4);

        passInputText = (TextView) findView(R.id.tvInputPass);

        // All keys share this fragment's onClick, which tells them apart by view id.
        findView(R.id.ivNumber0).setOnClickListener(this);
        findView(R.id.ivNumber1).setOnClickListener(this);
        findView(R.id.ivNumber2).setOnClickListener(this);
        findView(R.id.ivNumber3).setOnClickListener(this);
        findView(R.id.ivNumber4).setOnClickListener(this);
        findView(R.id.ivNumber5).setOnClickListener(this);
        findView(R.id.ivNumber6).setOnClickListener(this);
        findView(R.id.ivNumber7).setOnClickListener(this);
        findView(R.id.ivNumber8).setOnClickListener(this);
        findView(R.id.ivNumber9).setOnClickListener(this);
        findView(R.id.ivNumberDel).setOnClickListener(this);

        setupToolbar();
        Bundle extra = getArguments();
        if (extra!=null) {
            changeMode = extra.getString("key_change_pass", "");
            if (changeMode!=null && changeMode.equals("change_pass")) {
                mode = MODE_CHANGE;
                passInputText.setText(getString(R.string.enter_current_pass));

                toolbar.setVisibility(View.VISIBLE);
                toolbar.setTitle(getString(R.string.change_pass));
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            }
        } else {
            //check set first time
            if (setupFirst) {
                //set mode unlock
                toolbar.setVisibility(View.INVISIBLE);
                passInputText.setText(getString(R.string.enter_passcode));
                mode = MODE_UNLOCK;
            } else {
                if (!setupFirst) {
                    toolbar.setVisibility(View.INVISIBLE);
                    passInputText.setText(getString(R.string.setting_pass_protection));
                    mode = MODE_SET;
                }
            }
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * fingerprintHelper is only created when FingerprintUtils reports availability and stays null
     * otherwise, which is why onDestroy checks it.
     */
    private void initFingerprint() {
        fingerprintEnabled = FingerprintUtils.isAvailable(activity);
        fingerprintAvailable      = FingerprintManagerCompat.from(activity).isHardwareDetected();
        if (fingerprintEnabled) {
            fingerprintHelper = FingerprintHelper.create(activity, this);
        }
    }

    /**
     * Drops the previously posted check, if any, so two checks never run over the same buffers.
     */
    private void cancelPendingCheck() {
        if (handler != null && pendingDeviceCredentialCheck != null) {
            handler.removeCallbacks(pendingDeviceCredentialCheck);
        }
    }


    /**
     * Runs after the confirm step matched during first-time setup. It navigates to the home
     * screen, then stores setInput as the PIN and marks the passcode as on and as set up, so the
     * next visit opens in unlock mode.
     */
    private void completePasscodeSetup(boolean next) {
        if (next && getActivity() != null) {
            // Navigation passes 1 instead of 0 when backFromBackground was set, and clears the
            // flag so it applies only once.
            if (AppConstants.backFromBackground) {
                AppConstants.backFromBackground = false;
                FragmentNavigator.navigate(getActivity().getSupportFragmentManager(), HomeFragment.newInstance(), 1, false);
            } else {
                FragmentNavigator.navigate(getActivity().getSupportFragmentManager(), HomeFragment.newInstance(), 0, false);
            }
            prefs.edit().putBoolean("key_turn_on_pass",true).apply();
            prefs.edit().putBoolean("key_setting_pass_first",true).apply();
            prefs.edit().putString("key_pass_protection",setInput).apply();
            CustomToast.showMessage(getActivity(),
                    getString(R.string.setting_pass_successful));
        }

    }


    /**
     * Change flow, step one: the fourth digit triggers a check against savedPasscode. With "1234"
     * saved, typing "1234" moves to MODE_SET to enter the new PIN. Typing "1243" vibrates, clears
     * the buffer and stays in change mode.
     */
    private void appendChangeDigit(int digit) {
        // Digits past the fourth are ignored, so the buffer never grows beyond four characters;
        // the other append methods keep the same limit.
        if (changeInput.length() < 4) {
            changeInput += digit;
        }
        if (changeInput.length()==4 && !inputLocked) {
            inputLocked = true;
            cancelPendingCheck();
            handler = new Handler();
            // The short delay lets onClick fill the fourth circle before the result resets the
            // circles or changes the screen.
            handler.postDelayed(pendingDeviceCredentialCheck = new Runnable() {
                @Override
                public void run() {
                    inputLocked = false;
                    if (changeInput.equals(savedPasscode)) {
                        confirmInput = "";
                        updatePinCircles(0);
                        passInputText.setText(getString(R.string.enter_passcode));
                        mode = MODE_SET;
                    } else {
                        vibrateError();
                        changeInput = "";
                        updatePinCircles(0);
                        CustomToast.showMessage(getActivity(),
                                getString(R.string.incorrect_pass));
                    }

                }
            }, 150L);
        }
    }

    /**
     * Routes a digit to the append method for the current mode. A mode outside the four known
     * values drops the digit.
     */
    private void handleDigit(int digit) {
        if (mode == MODE_UNLOCK) {
            appendUnlockDigit(digit);
        } else if (mode == MODE_SET) {
            appendSetDigit(digit);
        } else if (mode == MODE_CONFIRM) {
            appendConfirmDigit(digit);
        } else if (mode == MODE_CHANGE) {
            appendChangeDigit(digit);
        }
    }

    /**
     * Confirm step: compares the second entry with setInput. On a match, first-time setup goes
     * through completePasscodeSetup, while the change flow saves confirmInput directly and goes
     * back. On a mismatch, both buffers are cleared and the flow restarts at MODE_SET.
     */
    private void appendConfirmDigit(int digit) {
        if (confirmInput.length() < 4) {
            confirmInput += digit;
        }
        if (confirmInput.length()==4 && !inputLocked) {
            inputLocked = true;
            cancelPendingCheck();
            handler = new Handler();
            handler.postDelayed(pendingDeviceCredentialCheck = new Runnable() {
                @Override
                public void run() {
                    inputLocked = false;
                    if (confirmInput.equals(setInput)) {
                        if (!changeMode.equals("change_pass")) {
                            completePasscodeSetup(true);
                        } else {
                            prefs.edit().putString("key_pass_protection", confirmInput).apply();
                            CustomToast.showMessage(getActivity(),
                                    getString(R.string.setting_pass_successful));
                            getActivity().onBackPressed();
                        }
                    } else {
                        vibrateError();
                        setInput = "";
                        confirmInput = "";
                        updatePinCircles(0);
                        mode = MODE_SET;
                        passInputText.setText(getString(R.string.enter_passcode));
                        CustomToast.showMessage(getActivity(),
                                getString(R.string.pass_again_fail));
                    }
                }
            }, 150L);
        }

    }

    /**
     * Set step: after four digits, switches to MODE_CONFIRM with empty circles. setInput keeps the
     * first entry for the confirm comparison.
     */
    private void appendSetDigit(int digit) {
        if (setInput.length() < 4) {
            setInput += digit;
        }

        if (setInput.length()==4 && !inputLocked) {
            inputLocked = true;
            cancelPendingCheck();
            handler = new Handler();
            handler.postDelayed(pendingDeviceCredentialCheck = new Runnable() {
                @Override
                public void run() {
                    inputLocked = false;
                    passInputText.setText(getString(R.string.enter_again_passcode));
                    mode = MODE_CONFIRM;
                    updatePinCircles(0);
                }
            }, 150L);
        }


    }

    /**
     * Unlock step: a match with savedPasscode sets MainActivity.passcodeUnlocked and opens the
     * home screen. A miss vibrates, clears the buffer and stays in unlock mode.
     */
    private void appendUnlockDigit(int digit) {
        if (unlockInput.length() < 4) {
            unlockInput += digit;
        }

        if (unlockInput.length()==4 && !inputLocked) {
            inputLocked = true;
            cancelPendingCheck();
            handler = new Handler();
            handler.postDelayed(pendingDeviceCredentialCheck = new Runnable() {
                @Override
                public void run() {
                    inputLocked = false;
                    if (unlockInput.equals(savedPasscode)) {
                        MainActivity.passcodeUnlocked = true;
                        // Checked because the runnable fires 150 ms after the key, and by then the
                        // fragment may no longer have an activity.
                        if (getActivity() != null) {
                            if (AppConstants.backFromBackground) {
                                AppConstants.backFromBackground = false;
                                FragmentNavigator.navigate(getActivity().getSupportFragmentManager(), HomeFragment.newInstance(), 1, false);
                            } else {
                                FragmentNavigator.navigate(getActivity().getSupportFragmentManager(), HomeFragment.newInstance(), 0, false);
                            }
                        }
                    } else {
                        vibrateError();
                        unlockInput = "";
                        updatePinCircles(0);
                        CustomToast.showMessage(getActivity(),
                                getString(R.string.incorrect_pass));
                    }
                }
            }, 150L);
        }


    }

    @Override
    public void onFingerprintReset() {
    }

    @Override
    public void onFingerprintError(int errType, int errorKind, String text) {


    }

    @Override
    public void onNotSupported() {


    }

    @Override
    public void onNotRegistered() {


    }

    @Override
    public void onAuthenticated(FingerprintManager.CryptoObject crypto) {

    }

    /**
     * The vibrator is kept in a field so onDestroy can cancel a vibration that is still running.
     */
    public void vibrateError() {
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_MS);
    }

    /**
     * Dispatches the key, then redraws the circles from whatever buffer the current mode uses.
     * Since checks run later, the fourth digit is still drawn before any reset.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ivNumber0:
                handleDigit(0);
                break;
            case R.id.ivNumber1:
                handleDigit(1);
                break;
            case R.id.ivNumber2:
                handleDigit(2);
                break;
            case R.id.ivNumber3:
                handleDigit(3);
                break;
            case R.id.ivNumber4:
                handleDigit(4);
                break;
            case R.id.ivNumber5:
                handleDigit(5);
                break;
            case R.id.ivNumber6:
                handleDigit(6);
                break;
            case R.id.ivNumber7:
                handleDigit(7);
                break;
            case R.id.ivNumber8:
                handleDigit(8);
                break;
            case R.id.ivNumber9:
                handleDigit(9);
                break;
            case R.id.ivNumberDel:
                deleteLastDigit();
                break;
        }


        // A mode switch made by a check shows up here only on the next key; the runnables draw
        // their own reset with updatePinCircles(0).
        if (mode==MODE_CHANGE) {
            updatePinCircles(changeInput.length());
        } else if (mode==MODE_UNLOCK) {
            updatePinCircles(unlockInput.length());
        } else if (mode==MODE_CONFIRM) {
            updatePinCircles(confirmInput.length());
        } else if (mode==MODE_SET) {
            updatePinCircles(setInput.length());
        }


    }

    /**
     * Stops posted checks, fingerprint listening and vibration so none of them outlive the
     * fragment.
     */
    @Override
    public void onDestroy() {
        cancelPendingCheck();
        if (fingerprintHelper != null) {
            fingerprintHelper.stopListening();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        super.onDestroy();
    }


    /**
     * Loads stored state before building views: savedPasscode (with a default when the key is
     * absent), the first-setup flag that decides unlock versus set, and fingerprint availability.
     * setupFingerprintView runs before setupPasscodeView, so the keypad it adds into viewContent
     * is already in the hierarchy when keys and circles are looked up by id.
     */
    @Override
    public void setupView(View rootView) {
        prefs = PrefsHelper.getPreferences(getContext());
        passEnabled = prefs.getBoolean("key_turn_on_pass", false);
        savedPasscode = prefs.getString("key_pass_protection","0000");
        inflater = LayoutInflater.from(activity);

        setupFirst = prefs.getBoolean("key_setting_pass_first",false);
        fingerprintEnabled = FingerprintUtils.isAvailable(activity);
        fingerprintAvailable      = FingerprintManagerCompat.from(activity).isHardwareDetected();

        initFingerprint();

        if (fingerprintEnabled) {
            setupFingerprintView();
        }
        setupPasscodeView();

    }

    @Override
    @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Both branches reduce to one rule: fragment_start_app when FingerprintUtils reports
        // availability, fragment_pass_iphone otherwise. The fingerprint preference does not change
        // the layout.
        if (PrefsHelper.isFingerEnabled(activity)) {
            if (!FingerprintUtils.isAvailable(activity)) {
                return inflater.inflate(R.layout.fragment_pass_iphone, container, false);
            } else {
                return inflater.inflate(R.layout.fragment_start_app, container, false);
            }

        } else return inflater.inflate(FingerprintUtils.isAvailable(activity) ? R.layout.fragment_start_app : R.layout.fragment_pass_iphone, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super is BaseFragment2.onViewCreated, so setupView still runs from here.
        super.onViewCreated(view, savedInstanceState);

    }

    public void setLockListener(IndexListener lockListener) {
        this.lockListenerCallBack = lockListener;
    }
}
