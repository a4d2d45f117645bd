/*
 * Returns a new ConfigurationReader on every invoke; it has no dependencies, so it is a plain
 * object.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.configuration.ConfigurationReader

internal object ServiceProviderInitializeClosure1x150 : () -> ConfigurationReader {

    override fun invoke(): ConfigurationReader {
        return ConfigurationReader()
    }

}
