/*
 * Produces the request policy for operative events by wrapping the registered SessionRepository in
 * GetOperativeEventRequestPolicy.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOperativeEventRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class ServiceProviderInitializeClosure1x100(
    private val registry: ServicesRegistry
) : () -> GetRequestPolicy {
    override fun invoke(): GetRequestPolicy {
        // The declared return type is the GetRequestPolicy interface, so callers see this policy
        // only through that interface.
        return GetOperativeEventRequestPolicy(
            sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository
        )
    }
}
