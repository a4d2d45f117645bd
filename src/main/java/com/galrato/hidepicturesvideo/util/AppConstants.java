/*
 * Holds the shared constants for file types, preference and key strings, and mode values. It also
 * has two mutable static fields that any code can read or write. screenWidth holds the real
 * display width only after updateScreenWidth has run with a Context.
 */
package com.galrato.hidepicturesvideo.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppConstants {
    /**
     * Stored on each GalleryModel by MediaLoader and compared by insertIntoMediaStore to choose
     * the video table.
     */
    public static final int FILE_TYPE_VIDEO = 1;
    public static final int FILE_TYPE_IMAGE = 0;
    public static final String ORIGIN_PATH = "origin_path";
    public static final String OTHER_PATH = "other_path";
    /**
     * Stays 1 until updateScreenWidth stores the display width in pixels. It is shared static
     * state, so every reader sees the last width stored.
     */
    public static float screenWidth = 1;
    public static boolean backFromBackground = false;

    public static float GOLDEN_RATIO = 1.618034f;

    /**
     * Copies widthPixels from the context's current display metrics, so calling it again picks up
     * the width at that time.
     */
    public static void updateScreenWidth(Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }


    public static final String GALLERY_FOLDER_POS = "gallery_folder_pos", TYPE_UNHIDE = "type_unhide",
            OPEN_LOCK_APP = "open_lock_app", CHANGE_PASS = "change_pass", KEY_HIDDEN_FOLDER_POSITION = "key_hidden_folder_position";
    public static final String CHANGE_STYLE_PASS = "change_style_pass";
    public static final String KEY_OPEN_LOCK_APP = "key_open_lock_app";
    public static final String KEY_CHANGE_PASS = "key_change_pass", ACTION_HIDDEN_FILE_DEL = "action_hidden_file_del", ACTION_HIDDEN_FILE_UNHIDE = "action_hidden_file_unhide";
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;

    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final String ACTION_HIDDEN_FILE_MOVE = "action_hidden_file_move";
    /**
     * Same string as OTHER_PATH, so both constants name the same key. ORIGIN_PATH_VALUE and
     * ORIGIN_PATH also match each other.
     */
    public static final String OTHER_PATH_VALUE = "other_path";
    public static final String ORIGIN_PATH_VALUE = "origin_path";
    public static final String CHANGE_PASS_STYLE = "change_pass_style";
}
