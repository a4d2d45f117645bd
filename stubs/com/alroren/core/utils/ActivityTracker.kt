package com.alroren.core.utils

import android.app.Activity

/** Stand-in for the maker's ad core (not served): keeps the activity on screen for full-screen ads. */
object ActivityTracker {
    var resumedActivity: Activity? = null
        private set

    @JvmStatic
    fun onResume(activity: Activity) {
        resumedActivity = activity
    }

    @JvmStatic
    fun onPause(activity: Activity) {
        if (resumedActivity === activity) resumedActivity = null
    }
}
