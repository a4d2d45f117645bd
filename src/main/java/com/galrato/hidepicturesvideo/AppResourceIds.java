package com.galrato.hidepicturesvideo;

/**
 * Resource ids the widgets read by name.
 */
public final class AppResourceIds {
    public static final class Styleables {
        public static final int[] swirl_Swirl = R.styleable.swirl_Swirl;
    }
}
