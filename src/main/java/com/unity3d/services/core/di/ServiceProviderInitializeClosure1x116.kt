/*
 * Creates the operative-event API from two registry lookups: the operative event repository and
 * the operative event request builder.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

internal class ServiceProviderInitializeClosure1x116(
    private val registry: ServicesRegistry
) : () -> GetOperativeEventApi {

    override fun invoke(): GetOperativeEventApi {
        // Both lookups use the same qualifier and are passed by name, so adding a dependency means
        // adding one more named argument with its key.
        return GetOperativeEventApi(
            operativeEventRepository = registry.resolveService(ServiceKey("", OperativeEventRepository::class)),
            getOperativeEventRequest = registry.resolveService(ServiceKey("", GetOperativeEventRequest::class))
        )
    }
}
