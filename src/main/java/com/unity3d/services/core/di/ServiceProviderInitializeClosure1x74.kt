/*
 * Each invoke wraps the registry's SendDiagnosticEvent in a new
 * AndroidSendWebViewClientErrorDiagnostics, so this reporter depends on the shared diagnostic
 * sender registration.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidSendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics

internal class ServiceProviderInitializeClosure1x74(private val registry: ServicesRegistry) : Function0<SendWebViewClientErrorDiagnostics> {
  override operator fun invoke(): SendWebViewClientErrorDiagnostics {
    // The cast throws if the SendDiagnosticEvent key yields another type.
    return AndroidSendWebViewClientErrorDiagnostics(registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
  }
}
