/*
 * Shows the pattern-change flow from BaseLockChangeFragment with a SwirlFingerprintView as the
 * drawing widget, inside its own modern photo layout. It also loads a banner ad into the layout's
 * ad_view container.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.renmezo.core.FixedBanner;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.View.SwirlFingerprintView;
import com.galrato.hidepicturesvideo.passcode.BasePatternView;

public class PhotoPatternChangeFragment extends BaseLockChangeFragment {

    private void setupAdBanner(View view) {
        FrameLayout adView = view.findViewById(R.id.ad_view);

        FixedBanner.create(requireActivity(), adView)
                .setAdUnitId(this.getString(R.string.smart_banner_ad_id))
                .load();
    }

    @Override
    protected BasePatternView createPatternController() {
        // Safe to call getView() here because the base class creates the widget from
        // onViewCreated.
        return new SwirlFingerprintView(getView());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_pattern_photo_modern, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The base class runs first, so the widget and starting step are ready before the ad
        // loads.
        super.onViewCreated(view, savedInstanceState);
        this.setupAdBanner(view);
    }

}
