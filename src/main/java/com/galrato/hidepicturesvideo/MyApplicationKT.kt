/*
 * Application class that registers itself both for activity lifecycle callbacks and as an observer
 * of the process lifecycle. It remembers the last started activity, and on each process ON_START
 * it forwards a foreground callback to that activity when it is one of a few screens. If ads are
 * enabled and the shared state is background or paused, it then shows an app open ad through the
 * inner AppOpenAdManager. The manager keeps at most one loaded ad, reloads after each dismissal or
 * failure, and treats an ad older than four hours as unavailable. It also supplies BTBApp with
 * fixed ad unit resource ids and flags.
 */
package com.galrato.hidepicturesvideo

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.alroren.core.BTBApp
import com.alroren.core.FullScreenAdTracker
import com.alroren.core.utils.Counter
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.galrato.hidepicturesvideo.activity.MainActivity
import com.galrato.hidepicturesvideo.activity.PlayVideoActivity
import com.galrato.hidepicturesvideo.activity.PremiumActivity
import com.galrato.hidepicturesvideo.activity.StartActivity
import com.unity3d.services.ads.adunit.AdUnitActivity
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

abstract class MyApplicationKT : BTBApp(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private var appOpenAdManager: AppOpenAdManager? = null

    /**
     * Last activity seen by onActivityStarted. It decides where the foreground callback goes and
     * which activity hosts the ad, and it is not cleared when that activity stops or is destroyed.
     */
    private var currentActivity: Activity? = null

    override fun isTestAdsEnabled(): Boolean {
        return false
    }

    override fun isDebugMode(): Boolean {
        return false
    }

    override fun getUnityGameId(): String {
        return "YOUR_GAME_ID"
    }

    override fun getRewardedAdUnitId(): Int {
        return R.string.admob_rewarded_id
    }

    override fun getNativeAdUnitId(): Int {
        return R.string.admob_native_id
    }

    override fun getInterstitialAdUnitId(): Int {
        return R.string.admob_full_id
    }

    override fun getCollapsibleBannerAdUnitId(): Int {
        return R.string.admob_collapsible_banner_id
    }

    override fun getAppOpenAdUnitId(): Int {
        return R.string.ad_app_open_id
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Track the current activity only while no app open ad is showing, so an ad activity
        // is never taken as the one that shows the ad.
        if (appOpenAdManager == null || !appOpenAdManager!!.isShowing()) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onCreate() {
        super.onCreate()
        // Callbacks are registered before the manager is created, so onActivityStarted has to
        // accept a null manager, and it does.
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appOpenAdManager = AppOpenAdManager()
        // The first ad load starts here so an ad may be ready on the first return to the
        // foreground. Because state starts as STATE_NONE, no ad is shown until state is set to
        // background or paused.
        appOpenAdManager?.loadAd(applicationContext)
        setStateValue(STATE_NONE)
    }

    /**
     * Tells a caller of showAppOpenAd that the ad flow has ended, whether the ad was dismissed,
     * failed to show or was not available.
     */
    interface OnShowAdCompleteListener {
        fun onAdComplete()
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        try {
            // When ignoreForeground is set, both the per-activity callback and the ad are skipped.
            if (MyApplication.ignoreForeground) {
                return
            }

            // This return comes before the ads check, so when the last started activity is an ad
            // activity or StartActivity, it gets no foreground callback either.
            if (currentActivity is AdActivity || currentActivity is AdUnitActivity || currentActivity is StartActivity) {
                return
            }

            // The activity callbacks run even when ads are disabled, since this dispatch comes
            // before the isAdsDisabled check.
            when (currentActivity) {
                is MainActivity -> {
                    (currentActivity as MainActivity).onAppForeground()
                }

                is PremiumActivity -> {
                    (currentActivity as PremiumActivity).showPasscodeFragment()
                }

                is PlayVideoActivity -> {
                    (currentActivity as PlayVideoActivity).onAppForeground()
                }
            }

            if (MyApplication.isAdsDisabled()) {
                return
            }

            // Only STATE_BACKGROUND or STATE_PAUSED lead to an ad; STATE_NONE and STATE_FOREGROUND
            // never do.
            if (state.get() == STATE_BACKGROUND || state.get() == STATE_PAUSED) {
                if (currentActivity != null && appOpenAdManager != null) {
                    currentActivity?.let { appOpenAdManager!!.showAd(it) }
                }
            }

        } catch (e: Exception) {
            // Any exception is printed and swallowed, so a failing activity callback or ad call
            // never escapes the lifecycle dispatch.
            e.printStackTrace()
        }
    }

    /** Shows the ad if one isn't already showing. */
    fun showAppOpenAd(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        // Nothing happens if the manager does not exist yet. The listener is not called when ads
        // are disabled or an ad is already showing; in every other case it is called once the flow
        // ends.
        appOpenAdManager?.showAdWithListener(activity, onShowAdCompleteListener)
    }

    private inner class AppOpenAdManager {
        /**
         * Holds a single-use ad that is set only by a successful load and cleared on dismissal or
         * failure to show.
         */
        private var ad: AppOpenAd? = null
        /**
         * Stops a second load from starting while one is in flight; both load callbacks reset it.
         */
        private var isLoadingAd = false
        /**
         * Set just before show() and cleared on dismissal or failure, so an ad that is showing is
         * never shown twice.
         */
        private var showing = false

        /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.  */
        private var loadTime: Long = 0

        /**
         * An ad loaded three hours ago is still available (10,800,000 ms is below 14,400,000 ms);
         * one loaded five hours ago is not, and it gets replaced on the next load.
         */
        private fun isAdAvailable(): Boolean {
            return if (MyApplication.isAdsDisabled()) {
                false
            } else ad != null && isLoadedWithin(4)
        }

        /**
         * Load an ad.
         *
         * @param context the context used to load the ad
         */
        fun loadAd(context: Context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (MyApplication.isAdsDisabled()) {
                return
            }

            // An expired ad counts as unavailable, so a new load replaces it even though the field
            // is not null.
            if (!isLoadingAd && !isAdAvailable()) {
                isLoadingAd = true
                val request = AdRequest.Builder().build()
                AppOpenAd.load(
                    context,
                    getString(R.string.ad_app_open_id),
                    request,
                    object : AppOpenAd.AppOpenAdLoadCallback() {
                        override fun onAdLoaded(ad: AppOpenAd) {
                            // loadTime is stored in epoch milliseconds, and the four-hour window
                            // counts from this moment.
                            this@AppOpenAdManager.ad = ad
                            isLoadingAd = false
                            loadTime = Date().time
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            // The ad stays null, so the next show attempt starts a new load.
                            isLoadingAd = false
                        }
                    })
            }
        }

        /**
         * Show the ad if one isn't already showing.
         *
         * @param activity the activity that shows the app open ad
         */
        fun showAd(activity: Activity) {
            // The foreground path has no caller to notify, so it passes a listener that does
            // nothing.
            showAdWithListener(activity, NoOpAdCompleteListener())
        }

        /**
         * Show the ad if one isn't already showing.
         *
         * @param activity the activity that shows the app open ad
         */
        fun showAdWithListener(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
            // Only show ad if there is not an app open ad currently showing
            // and an ad is available.
            if (MyApplication.isAdsDisabled()) {
                return
            }

            // The early return here does not call the listener, so a caller waiting on it is not
            // told anything.
            if (showing) {
                return
            }

            // The caller is released at once so it can go on without an ad, and a load starts for
            // the next attempt.
            if (!isAdAvailable()) {
                onShowAdCompleteListener.onAdComplete()
                loadAd(activity)
                return
            }

            // The callback is replaced on every show, so it always refers to this call's listener
            // and activity.
            ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Clearing the ad and the showing flag before the reload lets loadAd pass its
                    // availability check.
                    ad = null
                    setShowing(false)
                    onShowAdCompleteListener.onAdComplete()
                    loadAd(activity)
                    FullScreenAdTracker.recordAdShown()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    ad = null
                    setShowing(false)
                    Counter.logEvent("open_ad_show_failed")
                    onShowAdCompleteListener.onAdComplete()
                    loadAd(activity)
                }

                override fun onAdShowedFullScreenContent() {
                    FullScreenAdTracker.recordAdShown()
                    Counter.logEvent("open_ad_show_ok")
                }

                override fun onAdImpression() {
                    Counter.logEvent("app_open_ad_impr")
                }
            }
            // Setting showing before show() makes onActivityStarted ignore the ad's own activity
            // while it starts.
            showing = true
            // The ad is not null here, because isAdAvailable passed just above.
            ad?.show(activity)
        }

        /** Check if the ad was loaded less than n hours ago. */
        private fun isLoadedWithin(hours: Long): Boolean {
            // Before the first load loadTime is 0, so the difference is huge and the check fails;
            // the ad is null then anyway.
            val dateDifference: Long = Date().time - loadTime
            val numMilliSecondsPerHour: Long = 3600000
            return dateDifference < numMilliSecondsPerHour * hours
        }

        /** Whether an app open ad is currently showing. */
        fun isShowing(): Boolean {
            return showing
        }

        fun setShowing(isShowing: Boolean) {
            this.showing = isShowing
        }
    }

    /**
     * Used by showAd, where nobody waits for the ad to finish.
     */
    private class NoOpAdCompleteListener : OnShowAdCompleteListener {
        override fun onAdComplete() {

        }
    }

    companion object {
        const val STATE_NONE = 0
        const val STATE_FOREGROUND = 1
        const val STATE_PAUSED = 2
        const val STATE_BACKGROUND = 3

        /**
         * Shared process-wide; it is read in onMoveToForeground and written through setStateValue
         * from any caller.
         */
        val state = AtomicInteger(STATE_NONE)

        @JvmStatic
        fun setStateValue(value: Int) {
            state.set(value)
        }
    }
}
