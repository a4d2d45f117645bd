package com.galrato.hidepicturesvideo.util

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtils {
    /**
     * Stored in the same preferences as PrefsHelper, so both read one store.
     */
    private const val KEY_LANGUAGE = "key_language"

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences = PrefsHelper.getPreferences(context)

    @JvmStatic
    fun getLanguage(context: Context): String? = getPreferences(context).getString(KEY_LANGUAGE, null)
}
