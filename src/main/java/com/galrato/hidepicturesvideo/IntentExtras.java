/*
 * Shared constants for intent extra keys, action strings, media type codes and on/off flag values,
 * plus one mutable static authentication flag.
 */
package com.galrato.hidepicturesvideo;

public class IntentExtras {

    public static final String EXTRA_CURRENT_POSITION  = "current_position";
    public static final String EXTRA_CURRENT_COLOR = "current_color";
    public static final String EXTRA_COLOR_PICKER = "color_picker";


    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = 1;

    public static final String EXTRA_OTHER_PATH = "other_path";
    public static final String EXTRA_ORIGIN_PATH = "origin_path";
    /**
     * The _KEY names hold the same strings as EXTRA_ORIGIN_PATH and EXTRA_OTHER_PATH, so either
     * constant reads the same extra.
     */
    public static final String EXTRA_ORIGIN_PATH_KEY = "origin_path";
    public static final String EXTRA_OTHER_PATH_KEY = "other_path";
    public static final String ACTION_HIDDEN_FILE_DELETE = "action_hidden_file_del";
    public static final String ACTION_HIDDEN_FILE_MOVE = "action_hidden_file_move";
    public static final String ACTION_HIDDEN_FILE_UNHIDE = "action_hidden_file_unhide";
    public static final String EXTRA_URI_VIDEO = "uri_video";
    /**
     * This flag is process-wide and mutable, and it starts false in each new process because it
     * lives only in a static field.
     */
    public static boolean isAuthenticated = false;
    public static final int FLAG_ENABLED = 1;
    public static final int FLAG_DISABLED = 0;
    public static final String SUPPORT_EMAIL = "support@mail.example";
    public static final String EMPTY_STRING = "";
}
