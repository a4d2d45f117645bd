/*
 * Creates a TriggerInitializeListener bound to the coroutine dispatcher registered under the
 * "main_dispatcher" qualifier, and queries the registry on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x109(
    private val registry: ServicesRegistry
) : () -> TriggerInitializeListener {

    override fun invoke(): TriggerInitializeListener {
        return TriggerInitializeListener(
            registry.resolveService(
                ServiceKey("main_dispatcher", CoroutineDispatcher::class)
            )
        )
    }
}
