/*
 * Produces an AsyncTokenStorage by resolving the TokenStorage and SDKMetricsSender registered
 * under the empty name and passing both to the module's asyncTokenStorage factory.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.token.AsyncTokenStorage
import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.request.metrics.SDKMetricsSender

internal class ServiceProviderInitializeClosure1x27(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> AsyncTokenStorage {

    override operator fun invoke(): AsyncTokenStorage {
        // TokenStorage is resolved before the metrics sender.
        return module.asyncTokenStorage(
            registry.resolveService(ServiceKey("", TokenStorage::class)),
            registry.resolveService(ServiceKey("", SDKMetricsSender::class)),
        )
    }
}
