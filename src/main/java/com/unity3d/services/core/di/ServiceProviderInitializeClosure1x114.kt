/*
 * Creates a new GetDiagnosticEventBatchRequest on each call, and as an object it needs no
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest

internal object ServiceProviderInitializeClosure1x114 : () -> GetDiagnosticEventBatchRequest {

    override fun invoke(): GetDiagnosticEventBatchRequest {
        return GetDiagnosticEventBatchRequest()
    }
}
