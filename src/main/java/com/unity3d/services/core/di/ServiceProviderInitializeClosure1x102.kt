/*
 * Creates GetPrivacyUpdateRequest, whose only constructor argument is the registered
 * GetUniversalRequestForPayLoad.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class ServiceProviderInitializeClosure1x102(
    private val registry: ServicesRegistry
) : () -> GetPrivacyUpdateRequest {
    override fun invoke(): GetPrivacyUpdateRequest {
        // The closure holds the registry, not the dependency, so the lookup runs only when invoke
        // runs, not when the closure is constructed.
        return GetPrivacyUpdateRequest(
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey(
                    "",
                    GetUniversalRequestForPayLoad::class
                )
            ) as GetUniversalRequestForPayLoad
        )
    }
}
