/*
 * Keypad screen that either unlocks the app with the stored passcode or sets and changes it, using
 * a PasscodeKeyPad. onViewCreated picks the mode from the arguments and a stored preference. Each
 * completed entry goes to verifyPasscode in unlock mode and to handleNewPasscodeInput otherwise.
 * That path steps the inherited lockState from 1 (check current) to 2 (take new, kept in the
 * inherited tag) to 3 (confirm), with setPageType resetting the keypad and title. A confirmed
 * passcode is saved, handed to the inherited callback and the IndexListener, and only then is the
 * screen popped.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.galrato.hidepicturesvideo.passcode.PasscodeKeyPad;
import com.galrato.hidepicturesvideo.util.AppConstants;
import com.galrato.hidepicturesvideo.util.AppUtils;
import com.galrato.hidepicturesvideo.util.DebugLog;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

public class PasscodeChangeFragment extends ContextFragment {

    private static final int DEFAULT_MODE = 1;

    private static final int MODE_UNLOCK = 0;

    private static final int STATE_CONFIRM = 3;

    private TextView titleView;
    private TextView subtitleView;

    private PasscodeKeyPad lockController;

    private SharedPreferences preferences;

    private IndexListener indexListener;

    /**
     * MODE_UNLOCK routes input to verifyPasscode. Any other value, including 1 for setting and 3
     * for a change request, routes it to handleNewPasscodeInput.
     */
    private int mode;

    /**
     * When true and no arguments are given, the screen opens in unlock mode.
     */
    private boolean firstTimeSetup;

    private String changeAction = "";

    private Toolbar toolbar;

    /**
     * Tag passed to DebugLog for the completion messages.
     */
    private String logTag = PasscodeChangeFragment.class.getSimpleName();

    private void setupToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
    private void onAfterSetup() {
    }

    /**
     * Only lockState 1 depends on mode: unlock asks for the passcode, set or change asks for the
     * current one.
     */
    private void updateTitleText() {
        switch (lockState) {
            case 1:
            {
                if (mode == MODE_UNLOCK) {
                    titleView.setText(R.string.enter_passcode);
                } else {
                    titleView.setText(R.string.enter_current_pass);
                }
                break;
            }
            case 2:
                titleView.setText(R.string.enter_passcode);
                break;
            case STATE_CONFIRM:
                titleView.setText(R.string.enter_again_passcode);
                break;
        }
    }


    private void setupAdBanner(View view) {
        FrameLayout adView = view.findViewById(R.id.ad_view);

        FixedBanner.create(requireActivity(), adView)
                .setAdUnitId(this.getString(R.string.smart_banner_ad_id))
                .load();
    }


    /**
     * On a trimmed match, sets the static unlock flag and opens HomeFragment. It passes 1 when
     * backFromBackground is set and clears the flag, 0 otherwise. On a mismatch it vibrates, shows
     * a toast and clears the keypad.
     */
    private void verifyPasscode(String input) {
        String correct = PrefsHelper.getPassProtection(getActivity());
        if (input.trim().equals(correct)) {
            MainActivity.passcodeUnlocked = true;
            // The replace needs the activity's fragment manager, so a detached fragment skips it.
            if (getActivity() != null) {
                if (AppConstants.backFromBackground) {
                    AppConstants.backFromBackground = false;
                    FragmentNavigator.replaceFragment(getActivity().getSupportFragmentManager(),HomeFragment.newInstance(), 1,false);
                }else
                    FragmentNavigator.replaceFragment(getActivity().getSupportFragmentManager(),HomeFragment.newInstance(), 0,false);
            }
        } else {
            AppUtils.vibrate(getActivity());
            AppUtils.showToastRes(getActivity(), R.string.incorrect_pass);

            lockController.reset();

        }
    }

    /**
     * Example: state 1 with the stored passcode moves to 2. Entering 5678 stores it in tag and
     * moves to 3. Entering 5678 again saves it, while any other entry drops back to 2.
     */
    private void handleNewPasscodeInput(String input) {
        switch (lockState) {
            case 1:
                String correct = PrefsHelper.getPassProtection(getActivity());
                if (input.trim().equals(correct)) {
                    setPageType(2);
                } else {
                    AppUtils.vibrate(getActivity());
                    AppUtils.showToastRes(getActivity(), R.string.incorrect_pass);

                    lockController.reset();

                }
                break;
            case 2:
                tag = input;
                setPageType(STATE_CONFIRM);
                break;
            case STATE_CONFIRM:
                // Only the confirming input is trimmed before comparing with tag.
                if (input.trim().equals(tag)) {
                    PrefsHelper.setPassProtection(input,getActivity());
                    // The callback is nulled after use so it fires only once for this fragment.
                    if (callback != null) {
                        callback.onResult(input);
                        callback = null;
                    }
                    if (indexListener != null) {
                        // The passcode text is parsed as a decimal int for the listener.
                        indexListener.onIndexChanged(Integer.parseInt(input));
                    }
                    // Popped only after both listeners have run.
                    getFragmentManager().popBackStack();
                    AppUtils.showToastRes(getActivity(), R.string.setting_pass_successful);
                } else {
                    AppUtils.vibrate(getActivity());
                    AppUtils.showToastRes(getActivity(), R.string.pass_again_fail);
                    setPageType(2);
                }
                break;
        }
    }

    @Override
    protected BaseAuthView createPicker() {
        Log.e("base", "corepicture");
            return new PasscodeKeyPad(getView());
    }

    @Override
    protected void setPageType(int type) {
        // Resets the keypad before updating the title, so lockController must already exist.
        this.lockState = type;
        lockController.reset();

        updateTitleText();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.change_passcode_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The banner and preferences are set up before the superclass's onViewCreated runs.
        setupAdBanner(view);
        preferences = PrefsHelper.getPreferences(getContext());
        super.onViewCreated(view, savedInstanceState);
        toolbar = getView().findViewById(R.id.toolbar);
        titleView = getView().findViewById(R.id.title);

        // Defaults to false when never written, which selects set mode below.
        firstTimeSetup = preferences.getBoolean("key_setting_pass_first", false);

        // When arguments are present without change_pass, mode keeps its current value, 0 on a new
        // instance, which means unlock.
        if (getArguments() != null) {
            changeAction = getArguments().getString("key_change_pass", "");
            if (changeAction != null && changeAction.equals("change_pass")) {
                // 3 matches no named mode but still routes input to handleNewPasscodeInput.
                this.mode = 3;
                this.titleView.setText(this.getString(R.string.enter_current_pass));

                toolbar.setVisibility(View.VISIBLE);
                toolbar.setTitle(this.getString(R.string.change_pass));
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            }
        } else if (firstTimeSetup) {
            toolbar.setVisibility(View.INVISIBLE);
            titleView.setText(this.getString(R.string.enter_passcode));
            this.mode = 0;
        } else {
            toolbar.setVisibility(View.INVISIBLE);
            titleView.setText(this.getString(R.string.setting_pass_protection));
            this.mode = 1;
        }

        // The cast holds because createPicker here returns a PasscodeKeyPad.
        this.lockController = (PasscodeKeyPad) createPicker();
        lockController.setListener(new BaseAuthView.AuthListener() {
            @Override
            public void onComplete(String input) {
                if (mode == MODE_UNLOCK) {
                    verifyPasscode(input);
                    DebugLog.debug(logTag, "open_lock");
                } else {
                    handleNewPasscodeInput(input);
                    DebugLog.debug(logTag, "open_lock22222");
                }
            }

            @Override
            public void onKeyPressed(int keyCode) {
            }

            @Override
            public void onMismatch(String input) {

            }

            @Override
            public void onMatch(String passcode) {

            }
        });

        // Whenever lockState is 1, 2 or 3, this replaces the titles set above.
        updateTitleText();
        // Runs last and sets only the icon and back action. In unlock and set modes the toolbar
        // stays invisible.
        setupToolbar();
    }

    /**
     * Sets the IndexListener, which is separate from the inherited callback.
     */
    public void setCallback(IndexListener callback) {
        this.indexListener = callback;
    }
}
