/*
 * Shows a passcode keypad that unlocks the app, sets a first passcode or changes the existing one,
 * with the mode chosen in onViewCreated from the arguments and a stored first-setup flag. Each
 * completed keypad entry is routed by sourceMode to one of three handlers. Those handlers move
 * lockState through 1 (check current), 2 (enter new) and 3 (repeat new) via setPageType, which
 * also clears the keypad and retitles the screen. A new passcode waits in tag between steps 2 and
 * 3 and is saved only when the repeat matches. A successful unlock or first setup replaces this
 * screen with the home fragment.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.renmezo.core.FixedBanner;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.callback.IndexListener;
import com.galrato.hidepicturesvideo.passcode.BaseAuthView;
import com.galrato.hidepicturesvideo.passcode.PasscodeScreen;
import com.galrato.hidepicturesvideo.toast.CustomToast;
import com.galrato.hidepicturesvideo.util.AppConstants;
import com.galrato.hidepicturesvideo.util.AppUtils;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import in.arjsna.passcodeview.PassCodeView;

public class PasscodeFragment extends ContextFragment {

    private static final int MODE_UNLOCK = 0;

    private static final int MODE_SET = 1;

    /**
     * Value 2 is not a mode here, and sourceMode starts at 0, so it means unlock unless
     * onViewCreated picks another mode.
     */
    private static final int MODE_CHANGE = 3;
    private SharedPreferences prefs;
    private PassCodeView passCodeView;
    private TextView titleView;
    private boolean passFirstSetup;
    private StringBuilder inputBuffer = new StringBuilder();
    private Toolbar toolbar;
    private int sourceMode;
    private boolean fromSettings;
    private IndexListener listener;

    private String passAction = "";
    private String TAG = PasscodeFragment.class.getName();


    @Override
    protected BaseAuthView createPicker() {
        return new PasscodeScreen(getView());
    }

    /**
     * Runs at the end of onViewCreated, so its chevron icon replaces the arrow icon set in the
     * change-pass branch; back taps go through the activity's normal back handling.
     */
    public void setupToolbar() {
        if (toolbar != null) {

            toolbar.setTitle(getString(R.string.change_pass));
            toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * State 1 is titled differently for unlock and change; any lockState other than 1, 2 or 3
     * leaves the current title untouched.
     */
    private void updateTitle() {

        switch (lockState) {
            case 1: // checking the current passcode
                if (sourceMode == MODE_UNLOCK) {
                    titleView.setText(R.string.enter_passcode);
                } else {
                    titleView.setText(R.string.enter_current_pass);
                }
                break;
            case 2: // entering a new passcode
                titleView.setText(R.string.enter_passcode);
                break;
            case 3: // repeating the new passcode
                titleView.setText(R.string.enter_again_passcode);
                break;
        }
    }

    /**
     * Clearing the keypad before retitling means each step starts from empty input, so the text
     * listener only dispatches again after a full new entry.
     */
    @Override
    protected void setPageType(int type) {
        lockState = type;
        passCodeView.reset();
        updateTitle();
        Log.e("check", "inonview");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Passing false leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_change_passcode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAd(view);
        titleView = view.findViewById(R.id.title);
        toolbar = view.findViewById(R.id.toolbar);
        prefs = PrefsHelper.getPreferences(context);
        // With no stored flag the default false sends a first launch into set mode.
        this.passFirstSetup = prefs.getBoolean("key_setting_pass_first", false);
        // Arguments present but without "change_pass" leave sourceMode at its default 0, which is
        // unlock mode.
        if (getArguments() != null) {

            this.passAction = getArguments().getString("key_change_pass", "");
            if (this.passAction != null) {
                if (this.passAction.equals("change_pass")) {
                    sourceMode = MODE_CHANGE;
                    titleView.setText(getString(R.string.enter_current_pass));
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setTitle(getString(R.string.change_pass));
                    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
                }
            }
        } else {

            if (passFirstSetup) {
                toolbar.setVisibility(View.INVISIBLE);
                titleView.setText(getString(R.string.enter_passcode));
                sourceMode = MODE_UNLOCK;
            } else if (!passFirstSetup) {
                toolbar.setVisibility(View.INVISIBLE);
                titleView.setText(getString(R.string.setting_pass_protection));
                sourceMode = MODE_SET;
            }

        }


        passCodeView = view.findViewById(R.id.passcode_view);
        // Key presses are ignored here; all handling happens in the text-change listener once the
        // entry is complete.
        passCodeView.setOnKeypadPressListener(new PassCodeView.KeypadPressListener() {
            @Override
            public void onDigitPressed(char c) {

            }

            @Override
            public void onErasePressed(char c) {

            }
        });
        passCodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String passcode) {
                // Only a full-length entry is dispatched: if passcodeLength is 4, "123" does
                // nothing and "1234" goes to the current mode's handler.
                if (passcode.length() == passcodeLength) {
                    switch (sourceMode) {
                        case MODE_UNLOCK:
                            unlockWithPasscode(passcode);
                            break;

                        case MODE_SET:
                            handleSetupStep(passcode);
                            break;

                        case MODE_CHANGE:
                            handleChangeStep(passcode);
                            break;
                    }
                }
            }
        });
        updateTitle();
        setupToolbar();
    }

    /**
     * The typed entry is trimmed before comparison, but the stored passcode is compared as it is.
     * On success the static unlocked flag is set and the home fragment replaces this one, with the
     * int argument chosen by backFromBackground, which is cleared so it only affects one unlock.
     * On failure the device vibrates, a toast shows, and the keypad resets while staying in unlock
     * mode.
     */
    private void unlockWithPasscode(String passcode) {
        inputBuffer = new StringBuilder();
        String pass = PrefsHelper.getPassProtection(context);
        if (passcode.trim().equals(pass)) {
            MainActivity.passcodeUnlocked = true;
            if (context != null) {
                if (AppConstants.backFromBackground) {
                    AppConstants.backFromBackground = false;
                    FragmentNavigator.replaceFragment(requireFragmentManager(), HomeFragment.newInstance(), 1, false);
                } else {

                    FragmentNavigator.replaceFragment(requireFragmentManager(), HomeFragment.newInstance(), 0, false);
                }

            }

        } else {
            AppUtils.vibrate(context);
            AppUtils.showToastRes(context, R.string.incorrect_pass);
            passCodeView.reset();
        }
    }

    /**
     * Example with stored "1111": state 1, enter "1111", go to state 2; enter "2580", store it in
     * tag, go to state 3; enter "2580", save it, pop the back stack and pass "2580" to the
     * callback. If the repeat does not match, the flow returns to state 2, so the current passcode
     * is not asked for again.
     */
    private void handleChangeStep(String passcode) {
        switch (lockState) {
            case 1: // checking the current passcode
                String pass = PrefsHelper.getPassProtection(context);
                if (passcode.trim().equals(pass)) {
                    setPageType(2);
                } else {
                    AppUtils.vibrate(context);
                    AppUtils.showToastRes(context, R.string.incorrect_pass);
                    passCodeView.reset();
                }
                break;
            case 2: // entering a new passcode
                tag = passcode;
                setPageType(3);
                break;
            case 3: // repeating the new passcode
                if (passcode.trim().equals(tag)) {
                    PrefsHelper.setPassProtection(passcode, context);
                    AppUtils.showToastRes(context, R.string.setting_pass_successful);
                    getFragmentManager().popBackStack();
                    // Clearing the callback after use means it fires at most once.
                    if (callback != null) {
                        callback.onResult(passcode);
                        callback = null;
                    }
                } else {
                    AppUtils.vibrate(context);
                    AppUtils.showToastRes(context, R.string.pass_again_fail);     // passcode doesn't match
                    setPageType(2);
                }
                break;
        }
    }

    /**
     * Only states 2 and 3 are handled in set mode; the flow is the same as in change mode, but
     * saving also schedules finishPasscodeSetup.
     */
    private void handleSetupStep(String passcode) {
        switch (lockState) {
            case 2: // entering a new passcode
                tag = passcode;
                setPageType(3);
                break;
            case 3: // repeating the new passcode
                if (passcode.trim().equals(tag)) {
                    PrefsHelper.setPassProtection(passcode, context);
                    // The 200 ms delay makes finishPasscodeSetup run after the callback and the
                    // back-stack pop below, which is why it rechecks context before navigating.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishPasscodeSetup(true);
                        }
                    }, 200);


                    if (callback != null) {
                        callback.onResult(passcode);
                        callback = null;
                    }
                    // The pop happens only while attached and only when there is an entry to pop.
                    if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                        // close this fragment
                        getFragmentManager().popBackStack();
                    }
                } else {
                    AppUtils.vibrate(context);
                    AppUtils.showToastRes(context, R.string.pass_again_fail);     // passcode doesn't match
                    setPageType(2);
                }
                break;
        }
    }

    /**
     * The flag is stored on the instance, not in arguments, so getArguments is null and
     * onViewCreated chooses between unlock and set mode from the stored first-setup flag.
     */
    public static ContextFragment newInstance(boolean fromSettings) {
        PasscodeFragment fragment = new PasscodeFragment();
        fragment.fromSettings = fromSettings;
        return fragment;
    }

    /**
     * Both branches replace with the same int argument; the only difference is that
     * backFromBackground gets cleared. Setting key_setting_pass_first to true makes the next start
     * without arguments use unlock mode, and key_pass_protection is written from tag, the entry
     * from step 2.
     */
    private void finishPasscodeSetup(boolean success) {

        if (!success || context == null) {
            return;
        }
        if (AppConstants.backFromBackground) {
            AppConstants.backFromBackground = false;

            if (getFragmentManager() != null) {
                FragmentNavigator.replaceFragment(getFragmentManager(), HomeFragment.newInstance(), 1, false);
            }
        } else {
            if (getFragmentManager() != null) {
                FragmentNavigator.replaceFragment(getFragmentManager(), HomeFragment.newInstance(), 1, false);
            }
        }

        MainActivity.passcodeUnlocked = true;

        // Each of the three edits is a separate asynchronous apply, so each key is committed on
        // its own.
        prefs.edit().putBoolean("key_turn_on_pass", true).apply();
        prefs.edit().putBoolean("key_setting_pass_first", true).apply();
        prefs.edit().putString("key_pass_protection", tag).apply();

        CustomToast.showMessage(context, getString(R.string.setting_pass_successful));

    }


    /**
     * Loads a banner into the ad_view container using the ad unit id from resources;
     * requireActivity throws if the fragment is detached.
     */
    private void setupAd(View view) {

        FrameLayout f = view.findViewById(R.id.ad_view);
        FixedBanner
                .create(requireActivity(), f)
                .setAdUnitId(getString(R.string.smart_banner_ad_id))
                .load();

    }

    public void setListener(IndexListener listener) {
        this.listener = listener;
    }
}
