package com.alroren.core

import android.app.Activity
import org.xmlpull.v1.XmlPullParser

/**
 * Stand-in for the maker's ad and remote-config core (not served). The ad SDKs are not set up;
 * remote config reads the defaults file, as the real one does with no network.
 */
object CoreManager {
    class Config {
        val adUnitIds = HashMap<String, Int>()
        val placements = HashMap<String, String?>()

        fun setCollapsibleBannerId(id: Int) { adUnitIds["collapsible_banner"] = id }
        fun setInterstitialId(id: Int) { adUnitIds["interstitial"] = id }
        fun setNativeId(id: Int) { adUnitIds["native"] = id }
        fun setAppOpenId(id: Int) { adUnitIds["app_open"] = id }
        fun setRewardedId(id: Int) { adUnitIds["rewarded"] = id }
        fun setInterstitialConfig(value: String?) { placements["interstitial"] = value }
        fun setBannerConfig(value: String?) { placements["banner"] = value }
        fun setAppOpenConfig(value: String?) { placements["app_open"] = value }
        fun setNativeConfig(value: String?) { placements["native"] = value }
    }

    private val config = Config()
    private val remoteValues = HashMap<String, String>()

    fun config(): Config = config

    fun initialize(
        activity: Activity, testAds: Boolean, unityGameId: String, debug: Boolean,
        onDone: () -> Unit, sdkKey: String
    ) {
        onDone()
    }

    fun fetchRemoteConfig(activity: Activity, defaultsRes: Int, onFetched: () -> Unit) {
        val parser = activity.resources.getXml(defaultsRes)
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value" && key != null) remoteValues[key] = parser.text
                XmlPullParser.END_TAG -> tag = null
            }
        }
        parser.close()
        onFetched()
    }

    fun getString(key: String): String? = remoteValues[key]
}
