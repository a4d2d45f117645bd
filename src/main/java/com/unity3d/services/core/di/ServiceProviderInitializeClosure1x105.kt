/*
 * Wires the Android implementation of the Bold SDK initialization use case from fifteen registry
 * lookups. These are a dispatcher, InitializeOMSDK, the initialization request builder, a request
 * policy, cache clearing, and the gateway initialization response handler. They also include the
 * gateway client, the session and diagnostic event repositories, event observers, the initialize
 * listener trigger, diagnostic event sending, the storage manager, the configuration reader and
 * the SDK properties manager. Every call to invoke repeats all fifteen lookups and returns a fresh
 * InitializeAndroidBoldSDK.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.InitializeAndroidBoldSDK
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader
import kotlinx.coroutines.n0_2

/**
 * Holds only the registry, so none of the fifteen services has to exist until invoke is called.
 */
internal class ServiceProviderInitializeClosure1x105(
    private val registry: ServicesRegistry
) : () -> InitializeBoldSDK {
    /**
     * Kotlin evaluates named arguments in the order written. The lookups therefore run top to
     * bottom, and a failed lookup or cast stops construction before later services are resolved.
     */
    override fun invoke(): InitializeBoldSDK {
        // Two lookups use named keys: the dispatcher comes from default_dispatcher and the policy
        // from init_req. GetRequestPolicy is also requested under other_req by
        // ServiceProviderInitializeClosure1x107, so changing the name here selects a different
        // policy.
        return InitializeAndroidBoldSDK(
            defaultDispatcher = registry.resolveService(
                ServiceKey(
                    "default_dispatcher",
                    n0_2::class
                )
            ) as n0_2,
            initializeOMSDK = registry.resolveService(
                ServiceKey("", InitializeOMSDK::class)
            ) as InitializeOMSDK,
            getInitializationRequest = registry.resolveService(
                ServiceKey("", GetInitializationRequest::class)
            ) as GetInitializationRequest,
            getRequestPolicy = registry.resolveService(
                ServiceKey("init_req", GetRequestPolicy::class)
            ) as GetRequestPolicy,
            clearCache = registry.resolveService(
                ServiceKey("", ClearCache::class)
            ) as ClearCache,
            handleGatewayInitializationResponse = registry.resolveService(
                ServiceKey("", HandleGatewayInitializationResponse::class)
            ) as HandleGatewayInitializationResponse,
            gatewayClient = registry.resolveService(
                ServiceKey("", GatewayClient::class)
            ) as GatewayClient,
            sessionRepository = registry.resolveService(
                ServiceKey("", SessionRepository::class)
            ) as SessionRepository,
            eventObservers = registry.resolveService(
                ServiceKey("", EventObservers::class)
            ) as EventObservers,
            triggerInitializeListener = registry.resolveService(
                ServiceKey("", TriggerInitializeListener::class)
            ) as TriggerInitializeListener,
            sendDiagnosticEvent = registry.resolveService(
                ServiceKey("", SendDiagnosticEvent::class)
            ) as SendDiagnosticEvent,
            diagnosticEventRepository = registry.resolveService(
                ServiceKey("", DiagnosticEventRepository::class)
            ) as DiagnosticEventRepository,
            storageManager = registry.resolveService(
                ServiceKey("", StorageManager::class)
            ) as StorageManager,
            configurationReader = registry.resolveService(
                ServiceKey("", ConfigurationReader::class)
            ) as ConfigurationReader,
            sdkPropertiesManager = registry.resolveService(
                ServiceKey("", SDKPropertiesManager::class)
            ) as SDKPropertiesManager
        )
    }
}
