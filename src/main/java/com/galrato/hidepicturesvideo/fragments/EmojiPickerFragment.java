/*
 * Shows the emoji-pattern screen for changing a lock. It inflates the emoji layout and hands the
 * inherited lock-change flow a PatternEmojiController built on that layout. Once the view exists,
 * it adds an adaptive banner ad.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.renmezo.core.AdaptiveBanner;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.passcode.BasePatternView;
import com.galrato.hidepicturesvideo.passcode.PatternEmojiController;

public class EmojiPickerFragment extends BaseLockChangeFragment {

    private void initAdBanner(View view)
    {
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.ad_view);
        // The banner is built on the host activity, so requireActivity throws if the fragment is
        // no longer attached.
        AdaptiveBanner.create(this.requireActivity(),frameLayout)
                .setAdUnitId(getString(R.string.smart_banner_ad_id))
                .load();
    }
    @Override
    protected BasePatternView createPatternController() {

        // getView() is only non-null after onCreateView has returned the inflated layout, so this
        // must not be called before the view exists.
        return new PatternEmojiController(getView());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_pattern_emoji, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class has done its own view setup, so the banner is added last.
        initAdBanner(view);
    }
}
