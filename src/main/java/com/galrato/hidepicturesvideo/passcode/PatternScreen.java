package com.galrato.hidepicturesvideo.passcode;

import android.view.View;

public class PatternScreen extends BasePatternView {

    public PatternScreen(View rootView, boolean doInit, boolean isBlank) {
        super(rootView, doInit);
        wallpaper.setImageBitmap(null);
    }

    public static b.c.a.c.c_2 createDisplayOptions() {

        return new b.c.a.c.c_2.b_2()

                .c(false)
                .a(false)
                .d(true)
                .a();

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
