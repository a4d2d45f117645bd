/*
 * Each invoke has UnityAdsModule build the CoroutineScope from the SDK dispatchers, the exception
 * handler registered as sdk and the Job registered as public_job.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Unlike its sibling closures, it keeps the module because loadCoroutineScope is a module method.
 */
internal class ServiceProviderInitializeClosure1x8(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<CoroutineScope> {
  override operator fun invoke(): CoroutineScope {
    return module.loadCoroutineScope(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers, registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler, registry.resolveService(ServiceKey("public_job", Job::class)) as Job)
  }
}
