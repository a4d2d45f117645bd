package com.alroren.core

/** Stand-in for the maker's ad core (not served): it would cap full-screen ads by the last one shown; no ad is ever shown here. */
object FullScreenAdTracker {
    fun recordAdShown() {}
}
