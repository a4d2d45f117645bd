package com.alroren.core

import android.app.Application

/** Stand-in for the maker's ad core (com.alroren.core, not served): the base Application that would set up the ad SDKs. */
abstract class BTBApp : Application() {
    abstract fun isTestAdsEnabled(): Boolean
    abstract fun isDebugMode(): Boolean
    abstract fun getUnityGameId(): String
    abstract fun getRewardedAdUnitId(): Int
    abstract fun getNativeAdUnitId(): Int
    abstract fun getInterstitialAdUnitId(): Int
    abstract fun getCollapsibleBannerAdUnitId(): Int
    abstract fun getAppOpenAdUnitId(): Int
}
