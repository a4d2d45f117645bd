/*
 * Screen that hosts PremiumFragment and can place a passcode screen over it. attachBaseContext
 * wraps the base context in the stored language before any resources load. The application calls
 * showPasscodeFragment when the app returns to the foreground with this screen last started, and
 * onBackPressed sends the back key to whichever fragment is in the container.
 */
package com.galrato.hidepicturesvideo.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.galrato.hidepicturesvideo.R
import com.galrato.hidepicturesvideo.fragments.StartAppFragment
import com.galrato.hidepicturesvideo.fragment.PremiumFragment
import com.galrato.hidepicturesvideo.fragment.SubscriptionFragment
import com.galrato.hidepicturesvideo.util.PreferenceUtils
import java.util.Locale

class PremiumActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context?) {
        var newBaseTmp = newBase
        if (newBaseTmp != null) {
            var languageCode = PreferenceUtils.getLanguage(newBaseTmp)
            // TextUtils.isEmpty treats null as empty as well, so a missing preference also falls
            // back to the device language.
            if (TextUtils.isEmpty(languageCode)) {
                languageCode = Locale.getDefault().language
            }
            // Lowercasing turns a stored "EN" into "en"; the elvis branch only satisfies the
            // nullable type.
            languageCode =
                languageCode?.lowercase()
                    ?: Locale.getDefault().language
            val locale = Locale(languageCode)
            // This changes the default locale for the whole process, not just this activity.
            Locale.setDefault(locale)
            val configuration = newBaseTmp.resources.configuration
            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)
            // The returned context carries the new locale and layout direction, so strings and
            // right-to-left mirroring follow the stored language.
            newBaseTmp = newBaseTmp.createConfigurationContext(configuration)
        }
        super.attachBaseContext(newBaseTmp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, PremiumFragment())
            .commit()
    }

    // show passcode if needed
    fun showPasscodeFragment() {
        val pref = PreferenceUtils.getPreferences(this)
        // The passcode screen appears only when both flags are true; a missing key reads as false.
        val isFirstInsert = pref.getBoolean("key_setting_pass_first", false)
        val isOnPasscode = pref.getBoolean("key_turn_on_pass", false)

        if (isFirstInsert && isOnPasscode) {
            // This check keeps repeated foreground events from stacking several passcode screens.
            if (supportFragmentManager.findFragmentById(R.id.main_container) is StartAppFragment) {
                // ignore if passcode fragment is showing already
                return
            }

            // The transaction is added to the back stack, but back on this fragment closes the
            // whole task instead of popping it.
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.main_container,
                    StartAppFragment.newInstance(true)
                )
                .addToBackStack(null).commit()
        }
    }

    /**
     * super is never called, so for any other fragment, or an empty container, back does nothing.
     */
    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.main_container)
        if (currentFragment is StartAppFragment) {
            // finishAffinity closes every activity in this task, so the passcode cannot be skipped
            // with back.
            finishAffinity()
            return
        }

        if (currentFragment is PremiumFragment) {
            currentFragment.onBackPressed()
            return
        }

        if (currentFragment is SubscriptionFragment) {
            currentFragment.onBackPressed()
            return
        }
    }
}
