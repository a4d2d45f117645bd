/*
 * Provides the main coroutine dispatcher by delegating to the module; it reads nothing from the
 * registry.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x2(
    private val module: UnityAdsModule,
) : () -> CoroutineDispatcher {

    override operator fun invoke(): CoroutineDispatcher {
        return module.mainDispatcher()
    }
}
