package com.alroren.core

/** Stand-in for the maker's ad core (not served): remembers when a full-screen ad was last shown. */
object FullScreenAdTracker {
    var lastShownAt = 0L
        private set

    fun recordAdShown() {
        lastShownAt = System.currentTimeMillis()
    }
}
