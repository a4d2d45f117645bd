package com.galrato.hidepicturesvideo.util;

import android.util.Log;

public class DebugLog {
    /**
     * Defaults to false; every method below checks it before calling Log, so nothing is written
     * while it stays false.
     */
    private static boolean enabled;
    private static String TAG = "HidePicturesVideo";

    public static void debug(String tag,String msg) {
        if (enabled) Log.d(tag,msg);
    }

    public static void error(String tag,String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag,msg);
    }

    public static void debug(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    public static void error(String msg) {
        if (enabled) Log.e(TAG, msg);
    }

    public static void info(String msg) {
        if (enabled) Log.i(TAG, msg);
    }
}
