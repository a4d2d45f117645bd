/*
 * Each invoke builds a new AndroidSendDiagnosticEvent from the diagnostic event repository and the
 * diagnostic request builder in the ServicesRegistry, so both must be registered before this
 * closure runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

internal class ServiceProviderInitializeClosure1x73(private val registry: ServicesRegistry) : Function0<SendDiagnosticEvent> {
  override operator fun invoke(): SendDiagnosticEvent {
    // Both lookups run left to right, before the constructor is called.
    return AndroidSendDiagnosticEvent(registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)) as DiagnosticEventRepository, registry.resolveService(ServiceKey("", GetDiagnosticEventRequest::class)) as GetDiagnosticEventRequest)
  }
}
