/*
 * Assembles the Android handler for the gateway's initialization response from four registered
 * services. These are the transaction event manager, the trigger for the initialization-completed
 * request, the session repository and a coroutine scope.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleAndroidGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import kotlinx.coroutines.s0_2

/**
 * Instances receive only the registry. Nothing is resolved until invoke, so the four services need
 * to be registered only by the time invoke is called.
 */
internal class ServiceProviderInitializeClosure1x103(
    private val registry: ServicesRegistry
) : () -> HandleGatewayInitializationResponse {
    override fun invoke(): HandleGatewayInitializationResponse {
        // The scope is looked up under the name init_scope, so an s0_2 registered under any other
        // name is not used here. The other three use the same unnamed form of key.
        return HandleAndroidGatewayInitializationResponse(
            transactionEventManager = registry.resolveService(
                ServiceKey(
                    "",
                    TransactionEventManager::class
                )
            ) as TransactionEventManager,
            triggerInitializationCompletedRequest = registry.resolveService(
                ServiceKey(
                    "",
                    TriggerInitializationCompletedRequest::class
                )
            ) as TriggerInitializationCompletedRequest,
            sessionRepository = registry.resolveService(
                ServiceKey(
                    "",
                    SessionRepository::class
                )
            ) as SessionRepository,
            defaultScope = registry.resolveService(
                ServiceKey(
                    "init_scope",
                    s0_2::class
                )
            ) as s0_2
        )
    }
}
