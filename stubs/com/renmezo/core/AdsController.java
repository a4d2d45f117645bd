/* Replacement for the maker's ad plumbing AdsController (no source, not served): the ads stand-in fills no ad, so a click shows nothing. */
package com.renmezo.core;

public class AdsController {
    /** Called on every folder-row click. */
    public static void onUserClick() {
    }
}
