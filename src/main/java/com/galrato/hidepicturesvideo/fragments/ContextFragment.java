/*
 * Abstract base for fragments that walk through a three-step passcode flow and hand a string
 * result back through StringCallback. onAttach saves the Context so getContext can return it, and
 * onViewCreated chooses the starting lockState from whether a passcode is already stored.
 * Subclasses can rely on lockState and passcodeLength only after onViewCreated has run. Destroying
 * the fragment always reports null to a registered callback.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.galrato.hidepicturesvideo.util.PrefsHelper;

public abstract class ContextFragment extends BasePickerFragment {

    protected int passcodeLength;

    protected int lockState;

    /**
     * Values for lockState; onViewCreated sets only STATE_VERIFY_OLD or STATE_ENTER_NEW, so
     * STATE_CONFIRM_NEW can only be reached through subclass code.
     */
    protected static final int STATE_VERIFY_OLD = 1;
    protected static final int STATE_ENTER_NEW = 2;
    protected static final int STATE_CONFIRM_NEW = 3;
    protected String tag;
    protected Context context = null;
    protected StringCallback callback;

    public ContextFragment() {
    }

    protected abstract void setPageType(int postion);

    /**
     * Returns the Context saved in onAttach when there is one, and otherwise falls back to the
     * framework value.
     */
    @Override
    public Context getContext() {
        if (this.context != null) {
            return this.context;
        }
        return super.getContext();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no stored passcode the flow starts at entering a new one; otherwise the old one
        // must be verified first.
        if (PrefsHelper.getPassProtection(getActivity()) == null) {
            lockState = STATE_ENTER_NEW;
        } else {
            lockState = STATE_VERIFY_OLD;
        }
        passcodeLength = 4;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy");
        // A caller that set a callback gets null here if the fragment is torn down, whether or not
        // it produced a result earlier.
        if(callback!=null) callback.onResult(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void setCallback(StringCallback callback) {
        this.callback = callback;
    }

    public interface StringCallback {

        void onResult(String re);

    }
}
