/*
 * Concrete pattern screen with empty layout and hint hooks; BasePatternView does all the wiring
 * and checking. It also builds Universal Image Loader display options.
 */
package com.galrato.hidepicturesvideo.passcode;

import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PatternScreen extends BasePatternView {

    /**
     * isBlank is not read. This constructor clears the wallpaper image and throws if the layout
     * has no wallpaper view.
     */
    public PatternScreen(View rootView, boolean doInit, boolean isBlank) {
        super(rootView, doInit);
        wallpaper.setImageBitmap(null);
    }

    /**
     * These options keep the previous image while a new one loads, and cache on disk but not in
     * memory.
     */
    public static DisplayImageOptions createDisplayOptions() {

        return new DisplayImageOptions.Builder()

                .resetViewBeforeLoading(false)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

    }

    @Override
    protected void setUpLayout() {

    }

    @Override
    protected void setUpHints() {
    }


    @Override
    public void release() {
        super.release();
    }

    public PatternScreen(View rootView, boolean doInit) {
        super(rootView, doInit);
    }

    public PatternScreen(View rootView) {
        super(rootView);
    }
}
