/*
 * Builds the Android implementation of the initialization-completed trigger each time the closure
 * is invoked, and takes its four collaborators from the shared registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerAndroidInitializationCompletedRequest
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.gatewayclient.GatewayClient

internal class ServiceProviderInitializeClosure1x108(
    private val registry: ServicesRegistry
) : () -> TriggerInitializationCompletedRequest {

    /**
     * Each argument is looked up by a key that pairs a qualifier with a class. The request policy
     * uses the "init_req" qualifier, unlike the one shared by the other three lookups. Callers see
     * only the TriggerInitializationCompletedRequest type, never the Android class.
     */
    override fun invoke(): TriggerInitializationCompletedRequest {
        return TriggerAndroidInitializationCompletedRequest(
            getInitializationCompletedRequest = registry.resolveService(
                ServiceKey("", GetInitializationCompletedRequest::class)
            ),
            getInitializationRequestPolicy = registry.resolveService(
                ServiceKey("init_req", GetRequestPolicy::class)
            ),
            gatewayClient = registry.resolveService(ServiceKey("", GatewayClient::class)),
            sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class))
        )
    }
}
