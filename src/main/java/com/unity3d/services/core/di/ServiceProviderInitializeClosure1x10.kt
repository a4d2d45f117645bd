/*
 * Builds a coroutine scope of type s0_2 through UnityAdsModule.transactionCoroutineScope. On each
 * invocation it pulls the dispatchers, a supervisor and a job from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.l2_2
import kotlinx.coroutines.o0_2
import kotlinx.coroutines.s0_2

internal class ServiceProviderInitializeClosure1x10(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> s0_2 {
    override fun invoke(): s0_2 {
        // Each dependency is looked up by a name and a class. If the key holds an object of
        // another type, the cast throws ClassCastException.
        return module.transactionCoroutineScope(
            dispatchers = registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            sdkSupervisor = registry.resolveService(ServiceKey("sdk", o0_2::class)) as o0_2,
            publicJob = registry.resolveService(ServiceKey("public_job", l2_2::class)) as l2_2
        )
    }
}
