/*
 * Presents a KeypadScreen that either unlocks the app or walks through verifying, entering and
 * confirming a passcode. onViewCreated picks passState from the fragment arguments and the
 * "key_setting_pass_first" preference, then creates the keypad. Its onComplete callback sends a
 * finished PIN to checkPasscode for STATE_ENTER, or to handleNewPasscode for STATE_NEW,
 * STATE_REENTER and STATE_CONFIRM. Inside the change flow the inherited lockState counts steps 1
 * to 3 and moves only through setPageType. The first new entry is held in the inherited tag until
 * a matching confirmation lets PrefsHelper store it.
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
import com.galrato.hidepicturesvideo.passcode.KeypadScreen;
import com.galrato.hidepicturesvideo.util.AppConstants;
import com.galrato.hidepicturesvideo.util.AppUtils;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

public class ChangePicturePasscodeFragment extends ContextFragment  {
    private TextView titleView;
    private int passState;
    private KeypadScreen presenter;
    private Toolbar toolbar;

    /**
     * passState takes one of these. Values 1 and 3 also match lockState step numbers used as case
     * labels in updateHint, so renumbering one affects both.
     */
    private static final int STATE_ENTER = 0;
    private static final int STATE_NEW= 1;
    private static final int STATE_CONFIRM= 4;
    private static final int STATE_REENTER = 3;
    private IndexListener listener;

    /**
     * Looks the toolbar up again from the fragment view, so it must run after onCreateView. It
     * sets the arrow icon and makes navigation act as back, leaving the title and visibility set
     * in onViewCreated.
     */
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

    /**
     * There is no case for lockState 0, so the title set in onViewCreated stays until step 1 to 3
     * is reached. At step 1, passState decides between the plain and current-passcode prompts.
     */
    private void updateHint() {
        switch (lockState) {
            case STATE_NEW: {
                if (passState == STATE_ENTER) {
                    titleView.setText(R.string.enter_passcode);
                } else {
                    titleView.setText(R.string.enter_current_pass);
                }
                break;
            }
            case 2: {
                titleView.setText(R.string.enter_passcode);
                break;
            }

            case STATE_REENTER: {
                titleView.setText(R.string.enter_again_passcode);
                break;
            }

        }
    }

    private void setupAd(View view) {
        FrameLayout frameLayout = view.findViewById(R.id.ad_view);
        FixedBanner.create(requireActivity(), frameLayout).setAdUnitId(getString(R.string.smart_banner_ad_id)).load();

    }
    /**
     * Unlocks when the trimmed PIN equals the stored passcode. It then sets the static flag and
     * shows HomeFragment with 1 after a return from background (clearing that flag), or with 0
     * otherwise. A wrong PIN vibrates, shows a toast and resets the keypad, leaving passState at
     * STATE_ENTER for the next attempt.
     */
    private void checkPasscode(String pass) {

        String password = PrefsHelper.getPassProtection(getActivity());
        if (pass.trim().equals(password)) {
            MainActivity.passcodeUnlocked = true;

            if (getActivity() != null) {
                if (AppConstants.backFromBackground) {
                    AppConstants.backFromBackground = false;

                    FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), HomeFragment.newInstance(), 1, false);
                } else {
                    FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), HomeFragment.newInstance(), 0, false);
                }
            }

        } else {

            AppUtils.vibrate(getActivity());
            AppUtils.showToastRes(getActivity(), R.string.incorrect_pass);
            presenter.reset();
        }
    }

    // Page states: 1 = verify current pass, 2 = enter new pass, 3 = confirm new pass
    private void handleNewPasscode(String pass) {
        // Refreshes the title for the current step before the switch; setPageType refreshes it
        // again whenever the step moves.
        updateHint();
        switch (lockState) {

            case 1: {


                // Step 1 only advances when the trimmed PIN equals the stored passcode. Otherwise
                // the step stays and the keypad is reset.
                String passSaved = PrefsHelper.getPassProtection(getActivity());
                if (pass.trim().equals(passSaved)) {
                    setPageType(2);
                } else {
                    AppUtils.vibrate(getActivity());
                    AppUtils.showToastRes(getActivity(), R.string.incorrect_pass);
                    presenter.reset();
                }

                break;

            }
            case 2: {
                // Held exactly as typed, without trimming, for the step 3 comparison.
                tag = pass;
                setPageType(3);

                break;
            }

            case 3: {
                // Example: 4321 at step 2 and 4321 here saves 4321, pops this screen and reports
                // it once through the callback, which is then cleared. Entering 4320 here vibrates
                // and returns to step 2 for a new pair.
                if (pass.trim().equals(tag)) {
                    PrefsHelper.setPassProtection(pass, getActivity());
                    getFragmentManager().popBackStack();

                    if (callback != null) {
                        callback.onResult(pass);
                        callback = null;

                    }


                    AppUtils.showToastRes(getActivity(), R.string.setting_pass_successful);

                } else {
                    AppUtils.vibrate(getActivity());

                    AppUtils.showToastRes(getActivity(), R.string.pass_again_fail);
                    setPageType(2);
                }
            }
        }


    }

    @Override

    protected BaseAuthView createPicker() {
        // Needs the inflated view from getView(), so it is called from onViewCreated.
        return new KeypadScreen(getView());
    }

    @Override
    protected void setPageType(int lockState) {
        // Resets the keypad, so presenter must exist before any step change; each call also logs
        // at error level.
        this.lockState = lockState;
        presenter.reset();
        updateHint();
        Log.e("check", "inonview");
    }

    @Nullable
    @Override

        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_change_passcode_picture, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupAd(view);

        SharedPreferences preferences = PrefsHelper.getPreferences(getContext());

        super.onViewCreated(view, savedInstanceState);

        // getView() returns the same view passed in here, because onCreateView has already
        // returned.
        toolbar = getView().findViewById(R.id.toolbar);
        titleView = getView().findViewById(R.id.title);




        boolean settingPassFirst = preferences.getBoolean("key_setting_pass_first",false);

        // With arguments, only the "change_pass" value sets passState; any other value leaves it
        // at 0, so the screen acts as an unlock screen. Without arguments the preference chooses
        // between unlock and first setup, and both hide the toolbar while keeping its space.
        if (getArguments() != null) {
            String change = getArguments().getString("key_change_pass", "");
            if (change != null&& change.equals("change_pass")){
                passState = STATE_REENTER;
                titleView.setText(getString(R.string.enter_current_pass));
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setTitle(getString(R.string.change_pass));
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

            }
        }else if(settingPassFirst){
                toolbar.setVisibility(View.INVISIBLE);
                titleView.setText(getString(R.string.enter_passcode));
                passState = STATE_ENTER;
            } else if (!settingPassFirst){
                toolbar.setVisibility(View.INVISIBLE);
                titleView.setText(getString(R.string.setting_pass_protection));
                passState = STATE_NEW;

            }
        // The keypad is created only after the branches above, so nothing in them may call
        // setPageType or touch presenter.
        presenter = (KeypadScreen) createPicker();

        presenter.setListener(new BaseAuthView.AuthListener() {
            @Override
            public void onKeyPressed(int k) {

            }

            @Override
            public void onComplete(String pin) {
                // A passState outside the listed cases makes a finished PIN do nothing.
                switch (passState) {
                    case STATE_ENTER: {
                        checkPasscode(pin);
                        break;
                    }
                    case STATE_NEW:
                    case STATE_REENTER:
                    case STATE_CONFIRM:
                    {

                        handleNewPasscode(pin);
                        break;
                    }
                }

            }

            @Override
            public void onMatch(String pin) {

            }

            @Override
            public void onMismatch(String pin) {

            }
        });

        // Runs before setupToolbar. When lockState already holds 1 to 3, this replaces the title
        // set above.
        updateHint();
        setupToolbar();
    }


    /**
     * Only stores the listener.
     */
    public void setListener(IndexListener listener) {
        this.listener = listener;
    }


}
