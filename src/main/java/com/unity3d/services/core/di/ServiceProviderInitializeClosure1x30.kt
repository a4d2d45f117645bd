/*
 * Provides the private JsonStorage straight from the module, with no registry lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.misc.JsonStorage

internal class ServiceProviderInitializeClosure1x30(
    private val module: UnityAdsModule,
) : () -> JsonStorage {

    override operator fun invoke(): JsonStorage {
        return module.privateJsonStorage()
    }
}
