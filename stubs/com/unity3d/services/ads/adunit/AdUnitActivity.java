package com.unity3d.services.ads.adunit;

import android.app.Activity;

/** Stand-in for Unity Ads (not served): the activity a Unity ad runs in; never started. */
public class AdUnitActivity extends Activity {
}
