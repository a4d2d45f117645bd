/*
 * Supplies GetTransactionRequest through the common implementation, which needs only the device
 * info repository from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.events.GetCommonTransactionRequest
import com.unity3d.ads.core.domain.events.GetTransactionRequest

internal class ServiceProviderInitializeClosure1x113(
    private val registry: ServicesRegistry
) : () -> GetTransactionRequest {

    override fun invoke(): GetTransactionRequest {
        // The declared return type hides the concrete class from whoever invokes this closure.
        return GetCommonTransactionRequest(
            deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class))
        )
    }
}
