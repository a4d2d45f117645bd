/*
 * Constructs an AlternativeFlowReader directly, without going through UnityAdsModule, from the
 * ConfigurationReader and SessionRepository resolved from the registry on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.services.core.configuration.ConfigurationReader

internal class ServiceProviderInitializeClosure1x36(
    private val registry: ServicesRegistry
) : () -> AlternativeFlowReader {
    override fun invoke(): AlternativeFlowReader {
        // ConfigurationReader is resolved first, then SessionRepository, following argument order.
        return AlternativeFlowReader(
            registry.resolveService(ServiceKey("", ConfigurationReader::class)) as ConfigurationReader,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository
        )
    }
}
