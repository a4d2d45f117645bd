/*
 * Lock screen that must be passed before the app content is shown, either at launch or when
 * returning to the app. setupView must run setupFingerprint first, because setupUnlockView reads
 * the sensor and enrollment flags it sets. It then builds a passcode or pattern view from the
 * stored lock type and style, stacks it with a fingerprint panel inside viewContent, loads the ad
 * banner and registers for countdown updates. Any success path, whether a correct passcode, a
 * correct pattern or a recognised fingerprint, ends in onUnlockSuccess. That method sets
 * MainActivity.passcodeUnlocked, navigates, stops listening and tells the UnlockListener. A
 * fingerprint lockout starts CountTimeService, and the countdown then arrives through
 * onPositionChanged until it reaches zero.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.renmezo.core.AdaptiveBanner;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.View.SwirlFingerprintView;
import com.galrato.hidepicturesvideo.View.SwirlView;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.callback.PositionListener;
import com.galrato.hidepicturesvideo.fingerprint.FingerprintCallback;
import com.galrato.hidepicturesvideo.fingerprint.FingerprintHelper;
import com.galrato.hidepicturesvideo.fingerprint.FingerprintUtils;
import com.galrato.hidepicturesvideo.passcode.BaseAuthView;
import com.galrato.hidepicturesvideo.passcode.BasePatternView;
import com.galrato.hidepicturesvideo.passcode.ButtonKeypadScreen;
import com.galrato.hidepicturesvideo.passcode.KeypadScreen;
import com.galrato.hidepicturesvideo.passcode.PasscodeKeyPad;
import com.galrato.hidepicturesvideo.passcode.PasscodeKeyPadDrawable;
import com.galrato.hidepicturesvideo.passcode.PasscodeKeyPadSimple;
import com.galrato.hidepicturesvideo.passcode.PasscodeScreen;
import com.galrato.hidepicturesvideo.passcode.PatternEmojiController;
import com.galrato.hidepicturesvideo.passcode.PatternPhotoController;
import com.galrato.hidepicturesvideo.passcode.PatternScreen;
import com.galrato.hidepicturesvideo.service.CountTimeNotifier;
import com.galrato.hidepicturesvideo.service.CountTimeService;
import com.galrato.hidepicturesvideo.util.AppConstants;
import com.galrato.hidepicturesvideo.util.AppUtils;
import com.galrato.hidepicturesvideo.util.DebugLog;
import com.galrato.hidepicturesvideo.util.DeviceUtils;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.LockModelRegistry;
import com.galrato.hidepicturesvideo.util.PrefsHelper;
import com.galrato.hidepicturesvideo.toast.CustomToast;

import java.text.SimpleDateFormat;

import locker.android.lockpattern.widget.LockPatternView;

public class StartAppFragment extends BaseFragment2 implements FingerprintCallback ,PositionListener {

    /**
     * Filled only by setupPasscodeView; for a pattern lock it stays null.
     */
    private BaseAuthView passcodeController;
    /**
     * Filled only by setupPatternView; for a passcode lock it stays null.
     */
    private BasePatternView patternController;
    private LayoutInflater inflater;
    /**
     * Holds the inflated unlock layout for both passcode and pattern styles, despite the name.
     */
    private View passcodeView;
    private View fingerprintView;

    private FrameLayout contentLayout;
    /**
     * Whichever of the passcode or pattern views was built. The fingerprint toggle swaps its
     * visibility against fingerprintView.
     */
    private View activeView;
    /**
     * A style number read from the preferences. Values 1 to 6 select passcode layouts and 7 to 10
     * select pattern layouts.
     */
    private int lockType;
    /**
     * Only read and written through the getter and setter; no unlock path here changes it.
     */
    private int attempts;
    /**
     * Set by a lockout error and cleared when the countdown reaches zero. While it is set, the 500
     * ms reset after a failed read leaves the error state on screen.
     */
    private boolean lockedOut;
    private Intent serviceIntent;

    private Toolbar toolbar;
    private TextView titleText;
    /**
     * Set only by newInstanceWithListener; it may be null, and every call site checks for that.
     */
    private UnlockListener listener;

    public static final int DEFAULT_FLAG = 0;

    private FingerprintHelper fingerprintHelper;
    private boolean hasFingerprint;
    private TextView countdownText;
    private SwirlView swirlView;
    private int position;
    private boolean fingerprintEnabled;
    /**
     * Package-private and set only by newInstance. When it is true, unlocking pops this fragment
     * instead of opening HomeFragment.
     */
    boolean fromLaunch;
    private String logTag = StartAppFragment.class.getName();

    /**
     * Marks the session as unlocked before anything else, so it is set even when the fragment is
     * already detached and no navigation can happen.
     */
    private void onUnlockSuccess() {
        MainActivity.passcodeUnlocked = true;
        if (getActivity() != null) {
            if (fromLaunch) {
                getFragmentManager().popBackStack();
            } else {
                // The background flag is cleared before navigating, so only the first unlock after
                // coming back uses animation mode 1; later unlocks use 0.
                if (AppConstants.backFromBackground) {
                    AppConstants.backFromBackground = false;
                    FragmentNavigator.openWithAnimation(getActivity().getSupportFragmentManager(), HomeFragment.newInstance(), 1, false);

                } else {
                    FragmentNavigator.openWithAnimation(getActivity().getSupportFragmentManager(), HomeFragment.newInstance(), 0, false);
                }
            }

        }
        // Runs even when no activity is attached, so listening always stops and the listener
        // always hears about the unlock.
        stopFingerprint();
    }

    private void setupPasscodeView() {
        DebugLog.debug(logTag,"xxxxxxxx" + lockType);
        // Each style from 1 to 6 pairs a layout with a controller class. Styles 3 to 6 pass
        // attachToRoot as true, but with a null root the LayoutInflater ignores that flag.
        switch (lockType) {
            case 1:
                passcodeView = inflater.inflate(R.layout.core_passcode_layout_classic, null);
                passcodeController = new PasscodeScreen(passcodeView, true);
                break;
            case 2:
                passcodeView = inflater.inflate(R.layout.core_passcode_layout, null);
                passcodeController = new PasscodeKeyPad(passcodeView, true);
                break;
            case 3:
                passcodeView = inflater.inflate(R.layout.core_passcode_layout, null, true);
                passcodeController = new KeypadScreen(passcodeView, true);
                break;
            case 4:
                passcodeView = inflater.inflate(R.layout.core_pass_layout, null, true);
                passcodeController = new PasscodeKeyPadSimple(passcodeView, true);
                break;
            case 5:
                passcodeView = inflater.inflate(R.layout.core_pass_layout, null, true);
                passcodeController = new PasscodeKeyPadDrawable(passcodeView, true);
                break;
            case 6:
                passcodeView = inflater.inflate(R.layout.core_love_layout, null, true);
                passcodeController = new ButtonKeypadScreen(passcodeView, true);
                break;
            default:
                break;
        }
        // The controller gets the stored passcode to check input against, and reports the outcome
        // through the listener below.
        passcodeController.setPasscode(PrefsHelper.getPassProtection(getContext()));
        passcodeController.setListener(new BaseAuthView.AuthListener() {
            @Override
            public void onMismatch(String pass) {
                // A wrong entry only vibrates and shows a toast; nothing here counts the attempts
                // or locks the screen.
                AppUtils.vibrate(getContext());
                CustomToast.showMessage(getContext(), getString(R.string.incorrect_pass));
            }

            @Override
            public void onMatch(String pass) {
                onUnlockSuccess();
            }

            @Override
            public void onKeyPressed(int count) {
            }

            @Override
            public void onComplete(String pass) {
            }
        });

        // The view becomes the one shown or hidden by the fingerprint toggle and added to
        // contentLayout.
        this.activeView = passcodeView;
    }

    private void setupPatternView() {
        // Pattern styles run from 7 to 10. Each inflates its own layout and pairs it with a
        // controller.
        switch (lockType) {
            case 7:
                passcodeView = inflater.inflate(R.layout.core_pattern_layout_classic, null);
                patternController = new PatternScreen(passcodeView, true);
                break;

            case 8:
                passcodeView = inflater.inflate(R.layout.core_pattern_layout_modern, null);
                patternController = new PatternPhotoController(passcodeView, true);
                break;

            case 9:
                passcodeView = inflater.inflate(R.layout.core_pattern_layout_emoji, null);
                patternController = new PatternEmojiController(passcodeView, true);
                break;

            case 10:
                passcodeView = inflater.inflate(R.layout.core_photo_modern_layout, null);
                patternController = new SwirlFingerprintView(passcodeView, true);
                break;

            default:
                break;
        }
        // The stored pattern key is what a drawn pattern is matched against.
        patternController.setPattern(PrefsHelper.getPatternKey(getContext()));
        patternController.setListener(new BasePatternView.PatternListener() {
            @Override
            public void onWrongPattern(LockPatternView lpv) {
                AppUtils.vibrate(getContext());
                CustomToast.showMessage(getContext(), getString(R.string.incorrect_pass));

            }

            @Override
            public void onCorrectPattern(LockPatternView lpv) {
                onUnlockSuccess();
            }
        });
        this.activeView = passcodeView;
    }

    private void setupUnlockView() {
        contentLayout = (FrameLayout) findView(R.id.viewContent);
        fingerprintView = inflater.inflate(R.layout.slide_to_unlock, null);
        titleText = fingerprintView.findViewById(R.id.text_unlock);
        countdownText = fingerprintView.findViewById(R.id.count_down_view);
        countdownText.setText(null);
        // The lock type decides which builder runs in the switch below; the existing comment gives
        // its two values.
        int type = PrefsHelper.getType(context);
        // swirlView is only looked up from Lollipop on, so on older versions it stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            swirlView = fingerprintView.findViewById(R.id.icon_finger);
            swirlView.setState(SwirlView.SwirlState.ON);
        }
        ImageView changeStyleIcon = getView().findViewById(R.id.change_style_icon);
        // The toggle icon is shown only when fingerprints are enrolled and the user has turned
        // fingerprint unlock on in the preferences; otherwise it is removed from the layout.
        if (fingerprintEnabled && PrefsHelper.isFingerEnabled(context)) {
            changeStyleIcon.setClickable(true);
            changeStyleIcon.setImageResource(R.drawable.ic_dialpad_white_24dp);
        } else {
            changeStyleIcon.setClickable(false);
            changeStyleIcon.setVisibility(View.GONE);
        }
        // Each tap flips between the two panels. While the fingerprint panel is visible the icon
        // shows a dialpad, and while the keypad or pattern is visible it shows a fingerprint,
        // pointing to the other choice.
        changeStyleIcon.setOnClickListener(view -> {
            if (fingerprintView.getVisibility() != View.VISIBLE) {
                fingerprintView.setVisibility(View.VISIBLE);
                changeStyleIcon.setImageResource(R.drawable.ic_dialpad_white_24dp);
                activeView.setVisibility(View.INVISIBLE);
                if (fingerprintEnabled && PrefsHelper.isFingerEnabled(context)) {
                    fingerprintHelper.startListening();
                }
            } else {
                fingerprintView.setVisibility(View.INVISIBLE);
                activeView.setVisibility(View.VISIBLE);
                changeStyleIcon.setImageResource(R.drawable.ic_fingerprint_white_24dp);
                // Stopping checks only fingerprintEnabled, while starting above also needs the
                // preference, so stopping may run when listening was never started.
                if (fingerprintEnabled) {
                    fingerprintHelper.stopListening();
                }
            }
        });


        // 10: passcode lock, 20: pattern lock
        switch (type) {
            case LockModelRegistry.TYPE_PASSCODE:
                lockType = PrefsHelper.getPasscodeStyle(getContext());
                setupPasscodeView();

                break;
            case LockModelRegistry.TYPE_PATTERN:
                lockType = PrefsHelper.getPatternStyle(getContext());
                setupPatternView();
                break;

        }
        // fingerprintView is added after activeView, so in the FrameLayout it is drawn on top of
        // it.
        contentLayout.addView(activeView);
        contentLayout.addView(fingerprintView);
        // With a sensor, enrolled fingers and the preference on, the fingerprint panel starts in
        // front and listening begins. With the preference off, the keypad or pattern is shown.
        // Without a sensor or enrollment, only the fingerprint panel is hidden and activeView
        // keeps its inflated visibility.
        if (hasFingerprint && fingerprintEnabled) {
            if (PrefsHelper.isFingerEnabled(context)) {
                fingerprintView.setVisibility(View.VISIBLE);
                activeView.setVisibility(View.INVISIBLE);
                fingerprintHelper.startListening();
            } else {
                activeView.setVisibility(View.VISIBLE);
                fingerprintView.setVisibility(View.INVISIBLE);
            }
        } else {
            fingerprintView.setVisibility(View.INVISIBLE);
        }
        if (listener != null) {
            // Called only after both panels are in the layout and their visibility is set.
            listener.onViewReady();
        }
    }

    private void setupFingerprint() {
        hasFingerprint = FingerprintUtils.hasSensor(context);
        // Newer devices check enrollment through FingerprintManagerCompat, and legacy devices use
        // FingerprintUtils.isFingerprintReady. Without a sensor, fingerprintEnabled keeps its
        // default of false.
        if (!DeviceUtils.isLegacyDevice()) {
            if (hasFingerprint) {
                DebugLog.debug("XXXXXXXX","isHaveSensor1");
                fingerprintEnabled = androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
            }
        } else {
            if (hasFingerprint) {
                DebugLog.debug("XXXXXXXX","isHaveSensor2");
                fingerprintEnabled = FingerprintUtils.isFingerprintReady(context);
            }
        }
        if (hasFingerprint) {
            // The helper exists only when a sensor is present. Every other use is guarded by
            // hasFingerprint, or by fingerprintEnabled, which can only become true alongside it.
            fingerprintHelper = FingerprintHelper.create(context, this);
        }
    }

    /**
     * Called only from onUnlockSuccess, so onUnlocked fires once per successful unlock path.
     */
    private void stopFingerprint() {
        if (hasFingerprint) {
            fingerprintHelper.stopListening();
        }
        if (listener != null) {
            listener.onUnlocked();
        }
    }

    /**
     * Unlike newInstanceWithListener, this one sets no listener and no position.
     */
    public static StartAppFragment newInstance(boolean isFromLanch) {
        StartAppFragment fragment = new StartAppFragment();
        fragment.fromLaunch = isFromLanch;
        return fragment;
    }

    @Override
    public void onStop() {
        // Stops listening while the screen is not visible; onResume starts it again when
        // fingerprint unlock is enabled.
        if (hasFingerprint) {
            fingerprintHelper.stopListening();
        }
        super.onStop();
    }


    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public int getPosition() {
        return position;
    }

    /**
     * fromLaunch keeps its default of false here, so a successful unlock opens HomeFragment
     * instead of popping back.
     */
    public static StartAppFragment newInstanceWithListener(int i, UnlockListener unlockListener) {
        StartAppFragment fragment = new StartAppFragment();
        fragment.position = i;
        fragment.listener = unlockListener;
        return fragment;
    }

    @Override@Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_start_app, container, false);}

    @Override
    public void onPositionChanged(int i) {
        // A value of zero or less ends the lockout: it resets the title and icon, clears lockedOut
        // and the timer text, and restarts listening after 100 ms, but only if the fragment is
        // still resumed by then.
        if (i <= 0) {
            titleText.setText(R.string.use_finger);
            swirlView.transitionTo(SwirlView.SwirlState.ON, true);
            lockedOut = false;
            countdownText.setText(null);
            fingerprintHelper.stopListening();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isResumed()) fingerprintHelper.startListening();
                }
            }, 100);
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
            // The value is printed as seconds after a fixed "00" minutes; for example, i = 7 shows
            // "00:07".
            countdownText.setText(String.format("%02d", 0) + ":" + String.format("%02d", i));
        }
    }

    @Override
    public void onAuthenticated(FingerprintManager.CryptoObject cryptoObject) {
        // A recognised fingerprint takes the same success path as a correct passcode or pattern.
        onUnlockSuccess();
    }

    @Override
    public void onFingerprintError(int errType, int errorKind, String text) {
        // Error callbacks can arrive after the fragment is detached, and the code below needs
        // resources and views, so it returns early.
        if (!isAdded()) return;
        switch (errorKind) {
            // A failed read shows the error state for 500 ms and then goes back to the normal
            // prompt, unless a lockout started in the meantime.
            case FingerprintHelper.CANNOT_RECOGNIZE_ERROR:
                titleText.setText(R.string.fingerprint_not_recognized);
                swirlView.transitionTo(SwirlView.SwirlState.ERROR, true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!lockedOut) {
                            swirlView.transitionTo(SwirlView.SwirlState.ON, true);
                            titleText.setText(R.string.use_finger);
                        }
                    }
                }, 500);
                break;
            case FingerprintHelper.NON_RECOVERABLE_ERROR:
                // Only a lockout error sets lockedOut and starts the countdown service; other
                // non-recoverable errors just show the normal prompt again.
                if (errType == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    titleText.setText(R.string.too_many_attemts);
                    lockedOut = true;
                    swirlView.transitionTo(SwirlView.SwirlState.ERROR, true);
                    serviceIntent = new Intent(context, CountTimeService.class);
                    context.startService(serviceIntent);
                } else {
                    titleText.setText(R.string.use_finger);
                }
                break;
            case FingerprintHelper.RECOVERABLE_ERROR:
                // Recoverable errors are only logged; the screen does not change.
                DebugLog.error("xxxxxxxx","RECOVERABLE_ERROR" + text);
                break;
        }
    }

    @Override
    public void onFingerprintReset() {

    }

    @Override
    public void onNotSupported() {
        // The message text is fixed in code rather than taken from a string resource.
        AppUtils.showToast(context, "Your device not support FingerPrint !");
    }

    @Override
    public void onNotRegistered() {
        AppUtils.showToastRes(context, R.string.not_registered);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        // Listening starts before super.onResume, and only when fingerprints are enrolled and
        // enabled in the preferences.
        if (fingerprintEnabled && PrefsHelper.isFingerEnabled(context)) {
            fingerprintHelper.startListening();
        }
        super.onResume();
    }
    private void setupAdBanner(View view) {
        FrameLayout adView = view.findViewById(R.id.ad_view);
        AdaptiveBanner.create(requireActivity
                (), adView)
                .setAdUnitId(view.getContext().getString(R.string.smart_banner_ad_id))
                .load();
    }

    @Override
    public void setupView(View view) {
        // The inflater built here is the one setupPasscodeView and setupPatternView use, so it
        // must exist before setupUnlockView runs.
        inflater = LayoutInflater.from(context);
        setupFingerprint();
        setupUnlockView();
        setupAdBanner(view);
        // Registers this fragment with the shared CountTimeNotifier instance so countdown values
        // reach onPositionChanged.
        CountTimeNotifier.getInstance().setListener(this);
    }

    /**
     * onViewReady fires once both unlock panels are in the layout, and onUnlocked fires after a
     * successful unlock.
     */
    public interface UnlockListener {

        void onUnlocked();

        void onViewReady();
    }

}
