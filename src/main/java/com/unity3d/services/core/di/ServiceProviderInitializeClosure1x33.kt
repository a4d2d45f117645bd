/*
 * Creates the MeasurementsService on demand by resolving a Context and the SDK dispatchers from
 * the registry and handing both to UnityAdsModule.measurementService.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.services.ads.measurements.MeasurementsService
import com.unity3d.services.core.domain.ISDKDispatchers

internal class ServiceProviderInitializeClosure1x33(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> MeasurementsService {
    override fun invoke(): MeasurementsService {
        // If the registry returns a value of another type, the cast throws.
        return moduleInstance.measurementService(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
        )
    }
}
