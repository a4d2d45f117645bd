/*
 * Keypad screen that either unlocks the app with the stored passcode or sets and changes it. The
 * mode is chosen in onViewCreated from the arguments and a stored preference. Each completed
 * ButtonKeypadScreen entry goes to verifyPasscode in unlock mode and to handleNewPasscodeInput
 * otherwise. The second path walks the inherited lockState through 1 (check current passcode), 2
 * (take the new one into the inherited tag) and 3 (confirm). setPageType resets the keypad and
 * title at each move. A confirmed passcode is saved with PrefsHelper.setPassProtection and handed
 * to the inherited callback and the IndexListener.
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
import com.galrato.hidepicturesvideo.passcode.ButtonKeypadScreen;
import com.galrato.hidepicturesvideo.util.AppConstants;
import com.galrato.hidepicturesvideo.util.AppUtils;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

public class LovePasscodeChangeFragment extends ContextFragment {

    private static final int MODE_UNLOCK = 0;
    private static final int MODE_SET = 1;

    private static final int STATE_CONFIRM = 3;

    private static final long DELAY_MILLIS = 200;

    private TextView titleView;
    private TextView subtitleView;

    private ButtonKeypadScreen lockController;

    private StringBuilder pinBuffer = new StringBuilder();

    private SharedPreferences preferences;

    /**
     * MODE_UNLOCK sends input to verifyPasscode. Any other value, including MODE_SET and the 3 set
     * for a change request, sends it to handleNewPasscodeInput.
     */
    private int mode;

    /**
     * When true and no arguments are given, the screen opens in unlock mode.
     */
    private boolean firstTimeSetup;

    private String tempPasscode = "";
    private String pendingValue = "";
    private String lastValue = "";
    private String cachedValue = "";
    private String changeAction = "";

    private Toolbar toolbar;

    private boolean flag;

    private IndexListener indexListener;

    /**
     * Only lockState 1 depends on mode: unlocking asks for the passcode, while setting or changing
     * asks for the current one first.
     */
    private void updateTitleText() {
        switch (lockState) {
            case 1:
                if (mode == MODE_UNLOCK) {
                    titleView.setText(R.string.enter_passcode);
                } else {
                    titleView.setText(R.string.enter_current_pass);
                }
                break;
            case 2:
                titleView.setText(R.string.enter_passcode);
                break;
            case STATE_CONFIRM:
                titleView.setText(R.string.enter_again_passcode);
                break;
        }
    }

    public static LovePasscodeChangeFragment newInstance() {
        return new LovePasscodeChangeFragment();
    }

    private void setupAdBanner(View view) {
        FrameLayout adView = view.findViewById(R.id.ad_view);

        FixedBanner.create(requireActivity(), adView)
                .setAdUnitId(this.getString(R.string.smart_banner_ad_id))
                .load();
    }

    /**
     * Compares the trimmed input with the stored passcode. On a match it sets the static unlock
     * flag and replaces the screen with HomeFragment. It passes 1 when backFromBackground is set
     * and clears that flag, so later unlocks pass 0.
     */
    private void verifyPasscode(String input) {
        pinBuffer = new StringBuilder();
        String correct = PrefsHelper.getPassProtection(getActivity());
        if (input.trim().equals(correct)) {
            MainActivity.passcodeUnlocked = true;
            // Navigation needs the host activity's fragment manager, so it is skipped while
            // detached.
            if (getActivity() != null) {
                if (AppConstants.backFromBackground) {
                    AppConstants.backFromBackground = false;
                    FragmentNavigator.replaceFragment(getActivity().getSupportFragmentManager(), HomeFragment.newInstance(), 1, false);
                } else
                    FragmentNavigator.replaceFragment(getActivity().getSupportFragmentManager(), HomeFragment.newInstance(), 0, false);
            }
        } else {
            AppUtils.vibrate(getActivity());
            AppUtils.showToastRes(getActivity(), R.string.incorrect_pass);

            // Clears the entered digits so the next attempt starts empty.
            lockController.reset();

        }
    }

    /**
     * Example: in state 1, entering the stored passcode moves to 2. Entering 1234 stores it in tag
     * and moves to 3. Entering 1234 again saves it, while 1243 returns to 2 for a fresh entry.
     */
    private void handleNewPasscodeInput(String input) {
        pinBuffer = new StringBuilder();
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
                // Only the confirming input is trimmed; tag keeps the new entry as typed.
                if (input.trim().equals(tag)) {
                    PrefsHelper.setPassProtection(input, getActivity());
                    // This screen is popped before the callbacks run and before the success toast.
                    getFragmentManager().popBackStack();
                    if (callback != null) {
                        callback.onResult(input);
                        callback = null;
                    }
                    if (indexListener != null) {
                        // The passcode text is parsed as a decimal int for the listener.
                        indexListener.onIndexChanged(Integer.parseInt(input));
                    }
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
        Log.e("base", "core");
        return new ButtonKeypadScreen(getView());
    }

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

    @Override
    protected void setPageType(int type) {
        this.lockState = type;
        lockController.reset();

        updateTitleText();
        Log.e("check", "inonview");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.change_passcode_love_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdBanner(view);
        titleView = view.findViewById(R.id.title);
        toolbar = view.findViewById(R.id.toolbar);
        preferences = PrefsHelper.getPreferences(getContext());
        // Defaults to false when the preference was never written, which selects set mode below.
        firstTimeSetup = preferences.getBoolean("key_setting_pass_first", false);

        // When arguments are present without change_pass, mode keeps its current value, 0 on a new
        // instance, so the keypad unlocks.
        if (getArguments() != null) {
            changeAction = getArguments().getString("key_change_pass", "");
            if (changeAction != null && changeAction.equals("change_pass")) {
                // 3 is neither MODE_UNLOCK nor MODE_SET but still routes input to
                // handleNewPasscodeInput.
                this.mode = 3;
                this.titleView.setText(this.getString(R.string.enter_current_pass));

                toolbar.setVisibility(View.VISIBLE);
                toolbar.setTitle(this.getString(R.string.change_pass));
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            }
        } else if (firstTimeSetup) {
            toolbar.setVisibility(View.INVISIBLE);
            titleView.setText(this.getString(R.string.enter_passcode));
            this.mode = MODE_UNLOCK;
        } else {
            toolbar.setVisibility(View.INVISIBLE);
            titleView.setText(this.getString(R.string.setting_pass_protection));
            this.mode = MODE_SET;
        }

        // Runs in every branch when the toolbar exists. It sets the title and back action and
        // replaces the arrow icon chosen for change_pass with the chevron.
        setupToolbar();
        // The cast holds because createPicker here returns a ButtonKeypadScreen.
        this.lockController = (ButtonKeypadScreen) createPicker();
        lockController.setListener(new BaseAuthView.AuthListener() {
            @Override
            public void onComplete(String input) {
                if (mode == MODE_UNLOCK) {
                    verifyPasscode(input);
                } else {
                    handleNewPasscodeInput(input);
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

        // Whenever lockState is 1, 2 or 3, this replaces the title text set in the branches above.
        updateTitleText();
    }

    /**
     * Sets the IndexListener; the inherited callback field is assigned elsewhere.
     */
    public void setCallback(IndexListener callback) {
        this.indexListener = callback;
    }

}
