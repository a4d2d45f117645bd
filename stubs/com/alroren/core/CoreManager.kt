package com.alroren.core

import android.app.Activity
import org.xmlpull.v1.XmlPullParser

/**
 * Stand-in for the maker's ad and remote-config core (not served). The ad SDKs are not set up;
 * remote config reads the defaults file, as the real one does with no network.
 */
object CoreManager {
    /** The ad unit ids and placements the ad SDKs would use; with no SDK set up they are not kept. */
    class Config {
        fun setCollapsibleBannerId(id: Int) {}
        fun setInterstitialId(id: Int) {}
        fun setNativeId(id: Int) {}
        fun setAppOpenId(id: Int) {}
        fun setRewardedId(id: Int) {}
        fun setInterstitialConfig(value: String?) {}
        fun setBannerConfig(value: String?) {}
        fun setAppOpenConfig(value: String?) {}
        fun setNativeConfig(value: String?) {}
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
