/*
 * Creates the TopicsService on each invoke by resolving a Context and the SDK dispatchers and
 * passing both to UnityAdsModule.topicsService.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.services.ads.topics.TopicsService
import com.unity3d.services.core.domain.ISDKDispatchers

internal class ServiceProviderInitializeClosure1x34(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> TopicsService {
    override fun invoke(): TopicsService {
        // Context is looked up before the dispatchers because Kotlin evaluates arguments left to
        // right.
        return moduleInstance.topicsService(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
        )
    }
}
