package com.google.android.gms.ads;

import android.app.Activity;

/** Stand-in for Google Mobile Ads (not served): the activity a full-screen ad runs in; never started. */
public class AdActivity extends Activity {
}
