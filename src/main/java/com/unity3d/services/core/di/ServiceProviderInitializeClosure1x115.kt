/*
 * Builds a GetDiagnosticEventRequest around the shared-data timestamps provider resolved from the
 * registry, and constructs a new instance on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

internal class ServiceProviderInitializeClosure1x115(
    private val registry: ServicesRegistry
) : () -> GetDiagnosticEventRequest {

    override fun invoke(): GetDiagnosticEventRequest {
        return GetDiagnosticEventRequest(
            getSharedDataTimestamps = registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class))
        )
    }
}
