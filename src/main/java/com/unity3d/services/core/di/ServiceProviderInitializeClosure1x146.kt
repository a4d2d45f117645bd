/*
 * Builds a StoreMonitor when invoked and hands it the StoreExceptionHandler that the registry
 * resolves by type at that moment.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.core.StoreExceptionHandler

internal class ServiceProviderInitializeClosure1x146(
    private val registry: ServicesRegistry,
) : () -> StoreMonitor {

    override fun invoke(): StoreMonitor {
        return StoreMonitor(
            storeExceptionHandler = registry.getService<StoreExceptionHandler>(),
        )
    }

}
