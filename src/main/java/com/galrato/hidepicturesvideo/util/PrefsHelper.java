/*
 * Wraps a private SharedPreferences file with static getters and setters for the lock settings.
 * These cover lock type, chosen passcode and pattern style ids, the stored pattern and protection
 * strings, mask and icon styles, and flags such as first install, fingerprint and pattern display.
 * Every getter supplies a default for a key never written. Every setter uses apply, which updates
 * memory at once and writes to disk in the background. setReloaded is the one method that writes
 * to a different preferences file.
 */
package com.galrato.hidepicturesvideo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrato.hidepicturesvideo.custom.style.PatternStyles;

public class PrefsHelper {
    private static final String STYLE_KEY = "style_key";
    private static final String PASSCODE_KEY = "passcode_key";
    private static final String STYLE_PASSCODE_KEY = "style_passcode_key";
    private static final String STYLE_PATTERN_KEY = "style_pattern_key";
    private static final String PATTERN_KEY = "pattern_key";
    private static final String TYPE_KEY = "type_key";
    private static final String MASK_TYPE_KEY = "mask_type_key";
    private static final String PASS_CODE = "pass_code";
    private static final String DISPLAY_PATTERN = "display_pattern";
    private static final String KEY_DONE_OPEN_APP = "key_done_open_app";
    private static final String ICON_STYLE_KEY = "icon_style_key";
    /**
     * Digits 0 to 9 in order, so NUMBERS[i] equals i.
     */
    public static final int[] NUMBERS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    private static final String TYPE_INDEX = "type index";
    /**
     * Eighteen entries, style_0 to style_17. The index matches the number in each file name and
     * lines up with STYLE_ICON_PRESS_PATHS, so one index picks both the normal and the pressed
     * image.
     */
    public static final String[] STYLE_ICON_PATHS = {
            "iconpng/style_0.png",
            "iconpng/style_1.png",
            "iconpng/style_2.png",
            "iconpng/style_3.png",
            "iconpng/style_4.png",
            "iconpng/style_5.png",
            "iconpng/style_6.png",
            "iconpng/style_7.png",
            "iconpng/style_8.png",
            "iconpng/style_9.png",
            "iconpng/style_10.png",
            "iconpng/style_11.png",
            "iconpng/style_12.png",
            "iconpng/style_13.png",
            "iconpng/style_14.png",
            "iconpng/style_15.png",
            "iconpng/style_16.png",
            "iconpng/style_17.png",
    };
    public static final String[] STYLE_ICON_PRESS_PATHS = {
            "iconpng/style_0_press.png",
            "iconpng/style_1_press.png",
            "iconpng/style_2_press.png",
            "iconpng/style_3_press.png",
            "iconpng/style_4_press.png",
            "iconpng/style_5_press.png",
            "iconpng/style_6_press.png",
            "iconpng/style_7_press.png",
            "iconpng/style_8_press.png",
            "iconpng/style_9_press.png",
            "iconpng/style_10_press.png",
            "iconpng/style_11_press.png",
            "iconpng/style_12_press.png",
            "iconpng/style_13_press.png",
            "iconpng/style_14_press.png",
            "iconpng/style_15_press.png",
            "iconpng/style_16_press.png",
            "iconpng/style_17_press.png",
    };
    private static final String STYLE_ADAPTER = "style_adapter";
    private static final String MASK = "mask";
    public static final String KEY_USE_LAST_TIME = "key_use_last_time";
    public static final String KEY_PASS_PROTECTION = "key_pass_protection";
    public static final String KEY_HIDDEN_FOLDER_SELECT = "key_hidden_folder_select";
    public static final int FOLDER_OPTION_NONE = 0;
    public static final int FOLDER_OPTION_ONE = 1;
    /**
     * Same string as AppConstants.KEY_HIDDEN_FOLDER_POSITION, so both constants address the same
     * key.
     */
    public static final String KEY_HIDDEN_FOLDER_POSITION = "key_hidden_folder_position";
    public static final String KEY_TURN_ON_PASS = "key_turn_on_pass";
    public static final String KEY_SORT_BY = "key_sort_by";
    public static final String KEY_SORT_BY_DIRECTION = "key_sort_by_direction";
    public static final String KEY_SETTING_PASS_FIRST = "key_setting_pass_first";
    public static final String KEY_ROOT_PATH = "key_root_path";
    public static final String KEY_LOCK_STYLE = "key_lock_style";
    public static final String KEY_TYPE_LIST = "key_type_list";
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    /**
     * The trailing space is part of the key, so a lookup under "first install" without it reads a
     * different entry.
     */
    private static final String FIRST_INSTALL = "first install ";
    private static final String PREFERENCES_NAME = "my_share_perference";
    private static final String ENABLE_FINGER = "enable_finger";
    private static final String RELOAD = "reload";
    private static final String RELOAD_STATE = "reload state";
    public static final String CHECK = "check";
    private static final String DRAW_FLOATING_TYPE = "draw_floating_type";


    public static void setDrawFloatingType(Context context, int type) {
        getPreferences(context).edit().putInt(DRAW_FLOATING_TYPE, type).apply();
    }

    public static void setIconStyle(int iconStyle, Context context) {
        getPreferences(context).edit().putInt(ICON_STYLE_KEY, iconStyle).apply();
    }

    public static void setTypeIndex(int typeIndex, Context context) {
        getPreferences(context).edit().putInt(TYPE_INDEX, typeIndex).apply();
    }

    /**
     * Returns 0 when no icon style was ever stored.
     */
    public static int getIconStyle(Context context) {
        return getPreferences(context).getInt(ICON_STYLE_KEY, 0);
    }

    public static void setCheck(boolean check, Context context) {
        getPreferences(context).edit().putBoolean(CHECK, check).apply();
    }

    /**
     * Reads MASK_TYPE_KEY, a key separate from MASK. setMaskType and getMask therefore never see
     * each other's value.
     */
    public static int getMaskType(Context context) {
        return getPreferences(context).getInt(MASK_TYPE_KEY, PatternStyles.DEFAULT_MASK_TYPE);
    }

    public static String getPassProtection(Context context) {
        return getPreferences(context).getString(KEY_PASS_PROTECTION, null);
    }

    /**
     * Writes MASK, read back only by getMask. The key is separate from the mask type.
     */
    public static void setMask(int type, Context context) {
        getPreferences(context).edit().putInt(MASK, type).apply();
    }

    public static int getStyleAdapter(Context context) {
        return getPreferences(context).getInt(STYLE_ADAPTER, 0);
    }

    public static int getStyle(Context context) {
        return getPreferences(context).getInt(STYLE_KEY, 0);
    }

    /**
     * Defaults to LOCK_ID_1, the first entry of LockModelRegistry's classic list.
     */
    public static int getPasscodeStyle(Context context) {
        return getPreferences(context).getInt(STYLE_PASSCODE_KEY, LockModelRegistry.LOCK_ID_1);
    }

    /**
     * Defaults to LOCK_ID_8, the second entry of LockModelRegistry's pattern list.
     */
    public static int getPatternStyle(Context context) {
        return getPreferences(context).getInt(STYLE_PATTERN_KEY, LockModelRegistry.LOCK_ID_8);
    }

    public static int getMask(Context context) {
        return getPreferences(context).getInt(MASK, 0);
    }

    /**
     * Defaults to TYPE_PASSCODE, which is 10. setType stores any int given, not only 10 or 20.
     */
    public static int getType(Context context) {
        return getPreferences(context).getInt(TYPE_KEY, LockModelRegistry.TYPE_PASSCODE);
    }

    /**
     * Defaults to true, so the pattern shows until it is turned off.
     */
    public static boolean isDisplayPattern(Context context) {
        return getPreferences(context).getBoolean(DISPLAY_PATTERN, true);
    }

    public static boolean isDoneOpenApp(Context context) {
        return getPreferences(context).getBoolean(KEY_DONE_OPEN_APP, false);
    }

    public static boolean isFingerEnabled(Context context) {
        return getPreferences(context).getBoolean(ENABLE_FINGER, false);
    }

    public static boolean isSettingPassFirst(Context context) {
        return getPreferences(context).getBoolean(KEY_SETTING_PASS_FIRST, false);
    }

    public static void setMaskType(int type, Context context) {
        getPreferences(context).edit().putInt(MASK_TYPE_KEY, type).apply();
    }

    public static void setPasscodeStyle(int type, Context context) {
        getPreferences(context).edit().putInt(STYLE_PASSCODE_KEY, type).apply();
    }

    public static void setPatternStyle(int type, Context context) {
        getPreferences(context).edit().putInt(STYLE_PATTERN_KEY, type).apply();
    }

    public static void setType(int type, Context context) {
        getPreferences(context).edit().putInt(TYPE_KEY, type).apply();
    }

    /**
     * Reads the CHECK key written by setCheck, defaulting to false.
     */
    public static boolean isChecked(Context context) {
        return getPreferences(context).getBoolean(CHECK, false);
    }

    /**
     * Writes to its own file named by RELOAD_STATE, not the one from getPreferences, so a reader
     * must open that same file name to see the flag.
     */
    public static void setReloaded(Context context, boolean setReload) {
        context.getSharedPreferences(RELOAD_STATE, Context.MODE_PRIVATE).edit().putBoolean(RELOAD, setReload).apply();
    }

    /**
     * Returns false until setFirstInstall stores a value, including on a fresh install.
     */
    public static boolean isFirstInstall(Context context) {
        return getPreferences(context).getBoolean(FIRST_INSTALL, false);
    }

    /**
     * Opens the file named by PASS_CODE in private mode. Every accessor here except setReloaded
     * goes through this method, so all those keys share one file.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PASS_CODE, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no pattern has been stored.
     */
    public static String getPatternKey(Context context) {
        return getPreferences(context).getString(PATTERN_KEY, null);
    }

    public static void setPassProtection(String question, Context context) {
        getPreferences(context).edit().putString(KEY_PASS_PROTECTION, question).apply();
    }

    public static void setFirstInstall(boolean isFirstInstall, Context context) {
        getPreferences(context).edit().putBoolean(FIRST_INSTALL, isFirstInstall).apply();
    }

    public static void setSettingPassFirst(boolean setPassword, Context context) {
        getPreferences(context).edit().putBoolean(KEY_SETTING_PASS_FIRST, setPassword).apply();
    }

    public static void setStyle(int style, Context context) {
        getPreferences(context).edit().putInt(STYLE_KEY, style).apply();
    }

    /**
     * Defaults to 2 when setDrawFloatingType has never run.
     */
    public static int getDrawFloatingType(Context context) {
        return getPreferences(context).getInt(DRAW_FLOATING_TYPE, 2);
    }

    public static void setStyleAdapter(int style, Context context) {
        getPreferences(context).edit().putInt(STYLE_ADAPTER, style).apply();
    }

    /**
     * Stores the string exactly as passed. getPatternKey returns it.
     */
    public static void setPatternKey(String password, Context context) {
        getPreferences(context).edit().putString(PATTERN_KEY, password).apply();
    }

    public static void setFingerEnabled(Context context, boolean enable) {
        getPreferences(context).edit().putBoolean(ENABLE_FINGER, enable).apply();
    }

    public static void setDoneOpenApp(boolean doneOpenApp, Context context) {
        getPreferences(context).edit().putBoolean(KEY_DONE_OPEN_APP, doneOpenApp).apply();
    }

    public static void setDisplayPattern(boolean display, Context context) {
        getPreferences(context).edit().putBoolean(DISPLAY_PATTERN, display).apply();
    }
}
