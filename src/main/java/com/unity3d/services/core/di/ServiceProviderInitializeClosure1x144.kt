/*
 * Builds an InitializeStateLoadWeb each time it is invoked, from three registry lookups: the
 * dispatchers, the network error state and the HttpClient.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.network.core.HttpClient

internal class ServiceProviderInitializeClosure1x144(
    private val registry: ServicesRegistry,
) : () -> InitializeStateLoadWeb {

    override fun invoke(): InitializeStateLoadWeb {
        // All three dependencies are looked up by type with no qualifier, so the registry's
        // unqualified entry for each type is used.
        return InitializeStateLoadWeb(
            dispatchers = registry.getService<ISDKDispatchers>(),
            errorState = registry.getService<InitializeStateNetworkError>(),
            httpClient = registry.getService<HttpClient>(),
        )
    }
}
