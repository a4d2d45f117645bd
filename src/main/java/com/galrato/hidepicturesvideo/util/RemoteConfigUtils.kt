/*
 * Reads the four ad settings by key through CoreManager.getString, returning each value as is,
 * possibly null.
 */
package com.galrato.hidepicturesvideo.util

import com.alroren.core.CoreManager

object RemoteConfigUtils {
    fun getInterstitialConfig(): String? = CoreManager.getString("interstitial_config")

    fun getBannerConfig(): String? = CoreManager.getString("banner_config")

    fun getAppOpenConfig(): String? = CoreManager.getString("app_open_config")

    fun getNativeConfig(): String? = CoreManager.getString("native_config")
}
