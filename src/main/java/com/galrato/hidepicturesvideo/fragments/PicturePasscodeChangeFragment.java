package com.galrato.hidepicturesvideo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.renmezo.core.FixedBanner;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.passcode.BaseAuthView;
import com.galrato.hidepicturesvideo.passcode.PasscodeKeyPadDrawable;

public class PicturePasscodeChangeFragment extends ChangePicturePasscodeFragment {

    private boolean showToolbar;
    private Toolbar toolbar2;

    private PasscodeKeyPadDrawable controller;

    private void setupToolbar() {
        if (this.toolbar2 != null) {
            this.toolbar2.setTitle(i(R.string.change_pass));
            this.toolbar2.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            this.toolbar2.setNavigationOnClickListener(view -> v().onBackPressed());
        }
    }

    private void setupAdBanner(View view) {
        FrameLayout adView = view.findViewById(R.id.ad_view);

        FixedBanner.create(requireActivity(), adView)
                .setAdUnitId(this.i(R.string.smart_banner_ad_id))
                .load();
    }

    public static PicturePasscodeChangeFragment newInstance(boolean showToolbar) {
        PicturePasscodeChangeFragment fragment = new PicturePasscodeChangeFragment();
        fragment.showToolbar = showToolbar;
        return fragment;
    }

    @Override
    protected BaseAuthView createPicker() {

        return new PasscodeKeyPadDrawable(b0());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_passcode_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdBanner(view);

        toolbar2 = view.findViewById(R.id.toolbar);
        toolbar2.setTitle(i(R.string.change_pass));
        if (this.showToolbar) {
            this.setupToolbar();
        }

    }

}
