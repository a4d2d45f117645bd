/*
 * Runs a three-step pattern change: check the stored pattern, draw a new one, then draw it again
 * to confirm. The new pattern is saved through PrefsHelper only when the confirmation matches.
 * Subclasses supply the layout and the pattern widget through createPatternController.
 * onViewCreated wires that widget's correct and wrong callbacks into handlePatternInput, which
 * moves the step forward and updates the title. The widget judges each draw against the pattern
 * last passed to setPattern, so each step loads the pattern the next draw must match.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.passcode.BasePatternView;
import com.galrato.hidepicturesvideo.util.AppUtils;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import locker.android.lockpattern.widget.LockPatternView;
import locker.android.lockpattern.widget.LockPatternUtils;

public abstract class BaseLockChangeFragment extends Fragment {

    protected static final int STATE_VERIFY_OLD = 1;
    protected static final int STATE_ENTER_NEW = 2;
    protected static final int STATE_CONFIRM_NEW = 3;

    /**
     * Holds one of the STATE_ constants. Change it through setStep so the title follows.
     */
    protected int step;

    protected BasePatternView patternController;

    /**
     * Receives the new pattern on success. If the fragment is destroyed before a change completes,
     * onDestroy passes it null instead.
     */
    protected ResultListener resultListener;

    private TextView titleView;

    /**
     * Read only once, in setupToolbar during onViewCreated, so setToolbarTitleEnabled has effect
     * only when called before the view is created.
     */
    private boolean hasToolbarTitle;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here because subclasses create the widget from getView(), which exists only after
        // onCreateView has returned.
        patternController = createPatternController();

        setupToolbar();

        titleView = getView().findViewById(R.id.title);

        patternController.setListener(new BasePatternView.PatternListener() {
            @Override
            public void onWrongPattern(LockPatternView pattern) {
                String patternInput = LockPatternUtils.patternToString(pattern.getPattern());
                handlePatternInput(patternInput, false);
            }

            @Override
            public void onCorrectPattern(LockPatternView pattern) {
                String input = LockPatternUtils.patternToString(pattern.getPattern());
                handlePatternInput(input, true);
            }
        });

        // With no stored pattern there is nothing to verify, so the flow starts at entering a new
        // one. Otherwise the stored pattern is loaded so the widget can judge the first draw.
        if (PrefsHelper.getPatternKey(getActivity()) == null) {
            step = STATE_ENTER_NEW;
        } else {
            step = STATE_VERIFY_OLD;
            patternController.setPattern(PrefsHelper.getPatternKey(getActivity()));
        }

        updateTitleText();
    }
    private void setupToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        if (this.hasToolbarTitle) {
            toolbar.setTitle(getString(R.string.change_pass));
        }
    }

    /**
     * A step outside the three constants leaves the title unchanged.
     */
    protected void updateTitleText() {
        switch (this.step) {
            case STATE_CONFIRM_NEW:
                titleView.setText(R.string.enter_again_passcode);
                break;
            case STATE_ENTER_NEW:
                titleView.setText(R.string.enter_passcode);
                break;
            case STATE_VERIFY_OLD:
                titleView.setText(R.string.enter_current_pass);
                break;
        }
    }

    public boolean isToolbarTitleEnabled() {
        return this.hasToolbarTitle;
    }

    protected void setStep(int step) {
        this.step = step;
        updateTitleText();
    }

    public void setToolbarTitleEnabled(boolean enabled) {
        this.hasToolbarTitle = enabled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy");
        if (resultListener != null) {
            resultListener.onResult(null);
        }

        if (patternController != null) {
            patternController.release();
        }
    }

    /**
     * Example with a stored pattern: a matching draw moves VERIFY_OLD to ENTER_NEW and clears the
     * expected pattern. A next draw of "0123" becomes the expected pattern and moves the step to
     * CONFIRM_NEW. Drawing "0123" again is reported correct and saved.
     */
    protected void handlePatternInput(String input, boolean isCorrectPattern) {
        // Vibration depends only on the widget's verdict, so it also fires for a draw reported
        // wrong in ENTER_NEW, where the input is still accepted.
        if (!isCorrectPattern) {
            AppUtils.vibrate(getActivity());
        }
        switch (this.step) {
            case STATE_VERIFY_OLD:
                if (isCorrectPattern) {
                    setStep(STATE_ENTER_NEW);
                    patternController.setPattern((String) null);
                } else {
                    AppUtils.showToastRes(getActivity(), R.string.incorrect_pass);

                }
                break;
            case STATE_ENTER_NEW:
                // The new draw becomes the expected pattern, so the confirming draw is judged
                // against it.
                patternController.setPattern(input);
                setStep(STATE_CONFIRM_NEW);
                break;
            case STATE_CONFIRM_NEW:
                if (isCorrectPattern) {
                    PrefsHelper.setPatternKey(input, getActivity());
                    AppUtils.showToastRes(getActivity(), R.string.setting_pass_successful);
                    // The fragment is popped before the listener is notified. The listener is then
                    // nulled so the later onDestroy does not also deliver null.
                    getFragmentManager().popBackStack();
                    if (resultListener != null) {
                        resultListener.onResult(input);
                        resultListener = null;
                    }
                } else {
                    AppUtils.showToastRes(getActivity(), R.string.pass_again_fail);
                    // The widget still expects the first draw until the next ENTER_NEW input
                    // replaces it.
                    setStep(STATE_ENTER_NEW);
                }
                break;
        }
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Called from onViewCreated, so implementations may use getView().
     */
    protected abstract BasePatternView createPatternController();

    public interface ResultListener {

        void onResult(String result);

    }

}
