/*
 * Launch screen that sets the process state to STATE_NONE, hands ad unit ids to CoreManager and
 * then initializes it. It also starts a remote config fetch whose callback applies the ad configs
 * from RemoteConfigUtils. It then either sends a returning user to MainActivity or shows
 * WelcomeFragment. attachBaseContext applies the stored language in the same way as
 * PremiumActivity.
 */
package com.galrato.hidepicturesvideo.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.alroren.core.CoreManager
import com.galrato.hidepicturesvideo.MyApplicationKT
import com.galrato.hidepicturesvideo.R
import com.galrato.hidepicturesvideo.fragment.WelcomeFragment
import com.galrato.hidepicturesvideo.util.PreferenceUtils
import com.galrato.hidepicturesvideo.util.RemoteConfigUtils
import java.util.Locale

class StartActivity : AppCompatActivity() {
    /**
     * The unit ids are set on the config before initialize, so they are already in place when
     * CoreManager starts.
     */
    private fun initAds() {
        CoreManager.apply {
            config().setCollapsibleBannerId(R.string.admob_collapsible_banner_id)
            config().setInterstitialId(R.string.admob_full_id)
            config().setNativeId(R.string.admob_native_id)
            config().setAppOpenId(R.string.ad_app_open_id)
            config().setRewardedId(R.string.admob_rewarded_id)
            // The arguments are passed through unchanged; the empty lambda means nothing runs when
            // initialization finishes.
            initialize(
                this@StartActivity,
                false,
                "YOUR_GAME_ID",
                false,
                { }, "YOUR_SDK_KEY"
            )
        }
    }

    private fun initRemoteConfig() {
        // The lambda runs as the fetch callback, so interstitial, banner, app open and native
        // configs are read only after the fetch completes. The defaults come from the given XML
        // resource.
        CoreManager.fetchRemoteConfig(this, R.xml.remote_config_defaults) {
            CoreManager.apply {
                config().setInterstitialConfig(RemoteConfigUtils.getInterstitialConfig())
                config().setBannerConfig(RemoteConfigUtils.getBannerConfig())
                config().setAppOpenConfig(RemoteConfigUtils.getAppOpenConfig())
                config().setNativeConfig(RemoteConfigUtils.getNativeConfig())
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        var newBaseTmp = newBase
        if (newBaseTmp != null) {
            var languageCode = PreferenceUtils.getLanguage(newBaseTmp)
            // A missing or empty stored language falls back to the device language, and a stored
            // "FR" becomes "fr" below.
            if (TextUtils.isEmpty(languageCode)) {
                languageCode = Locale.getDefault().language
            }
            languageCode =
                languageCode?.lowercase()
                    ?: Locale.getDefault().language
            val locale = Locale(languageCode)
            // The process-wide default locale changes here too, which affects every later
            // Locale.getDefault call.
            Locale.setDefault(locale)
            val configuration = newBaseTmp.resources.configuration
            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)
            newBaseTmp = newBaseTmp.createConfigurationContext(configuration)
        }
        super.attachBaseContext(newBaseTmp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        // With state at STATE_NONE, a later foreground event shows no app open ad until something
        // sets the state to background or paused.
        MyApplicationKT.setStateValue(MyApplicationKT.STATE_NONE)
        initAds()
        initRemoteConfig()
        val pref = PreferenceUtils.getPreferences(this)
        // The same flag that PremiumActivity checks before showing a passcode; when it is false or
        // missing, the welcome flow runs.
        if (pref.getBoolean("key_setting_pass_first", false)) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            // finish removes this screen from the back stack, so back from MainActivity does not
            // come back here.
            finish()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, WelcomeFragment())
                .commit()
        }
    }
}
