/*
 * Marker class whose annotation carries data-binding build information for the app.
 */
package com.galrato.hidepicturesvideo;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class BindingConfig {
}
