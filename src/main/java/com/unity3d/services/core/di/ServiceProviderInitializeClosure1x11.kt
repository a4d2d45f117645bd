/*
 * Produces the coroutine scope returned by the module's getTokenCoroutineScope, feeding it three
 * services resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ServiceProviderInitializeClosure1x11(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> CoroutineScope {

    /**
     * Arguments are positional, so their order must follow the factory's parameters: the SDK
     * dispatchers, the "sdk" exception handler, then the job registered as "public_job".
     */
    override fun invoke(): CoroutineScope {
        return module.getTokenCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
            registry.resolveService(ServiceKey("public_job", Job::class))
        )
    }
}
