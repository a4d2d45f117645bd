/*
 * Builds an InitializeStateLoadCache each time it is invoked, fetching the ISDKDispatchers from
 * the registry at that call rather than at construction.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadCache

internal class ServiceProviderInitializeClosure1x143(
    private val registry: ServicesRegistry,
) : () -> InitializeStateLoadCache {

    override fun invoke(): InitializeStateLoadCache {
        return InitializeStateLoadCache(
            dispatchers = registry.getService<ISDKDispatchers>(),
        )
    }
}
