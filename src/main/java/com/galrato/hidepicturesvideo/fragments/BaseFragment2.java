/*
 * Base for the app's screen fragments. On attach it keeps the host as both Activity and Context,
 * and starts loading an interstitial ad that subclasses can later show with showFullAd.
 * onViewCreated passes the root view to the abstract setupView, so a subclass must return a view
 * from onCreateView for its setup to run. openFragment swaps screens inside main_container.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renmezo.core.InterstitialAd2;
import com.galrato.hidepicturesvideo.R;

public abstract class BaseFragment2 extends Fragment implements View.OnClickListener {
    protected Activity activity;

    protected Context context;

    protected InterstitialAd2 adHelper = null;

    BaseFragment2() {
    }

    /**
     * Returns whichever fragment currently sits in main_container, or null while this fragment is
     * not attached to an activity.
     */
    public Fragment getCurrentFragment() {
        if (getActivity()!=null) {
            return getActivity().getSupportFragmentManager().findFragmentById(R.id.main_container);
        } else return null;

    }

    public void showFullAd() {
        if (adHelper!=null) {
            adHelper.show();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity, and the cast throws ClassCastException
        // otherwise. A new ad helper is built and loaded on every attach.
        activity = (Activity) context;
        this.context = context;
        adHelper = InterstitialAd2.create(activity).setEnabled(true).setAdUnitId(activity.getString(R.string.full_admob));
        adHelper.load();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Searches the root view, so it only works once onCreateView has returned a view; before that
     * getView() is null.
     */
    protected <T extends View> T findView(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {



        // Fragment's default returns null unless a layout was given, and with no view
        // onViewCreated (and so setupView) never runs, so subclasses override this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view);
    }

    /**
     * With a back stack entry, the transaction gets slide animations and an entry named after the
     * fragment's simple class name, so Back returns here. Without one, it is a plain replace with
     * no animation.
     */
    public void openFragment(Fragment f, boolean isAddToBackStack) {
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        if (isAddToBackStack) trans.setCustomAnimations(R.anim.slide_right_enter,
                R.anim.slide_right_exit,
                R.anim.slide_right_enter,
                R.anim.slide_right_exit);
        trans.replace(R.id.main_container, f);
        if (isAddToBackStack) trans.addToBackStack(f.getClass().getSimpleName());
        trans.commit();
    }


    public abstract void setupView(View view);
}
