package com.alroren.core.utils

import android.util.Log

/** Stand-in for the maker's analytics (not served): events are only logged. */
object Counter {
    @JvmStatic
    fun logEvent(name: String) {
        Log.d("Counter", name)
    }
}
