/* Replacement for the maker's ad plumbing MoreAppsAds (no source, not served): the ads stand-in fills no ad, so the trigger shows nothing. */
package com.renmezo.core;

public class MoreAppsAds {
    /** Called after the more-apps dialog opens. */
    public static void trigger() {
    }
}
