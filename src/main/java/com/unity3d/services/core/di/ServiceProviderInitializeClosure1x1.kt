/*
 * Supplies the Android application Context, read from ClientProperties each time the closure is
 * invoked.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.services.core.properties.ClientProperties

internal object ServiceProviderInitializeClosure1x1 : () -> Context {
    override fun invoke(): Context {
        return ClientProperties.getApplicationContext()
    }
}
