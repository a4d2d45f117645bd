/*
 * Each invoke builds a new AndroidRefresh from four ServicesRegistry lookups: a coroutine
 * dispatcher, a refresh-request builder, a request policy and a gateway client.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidRefresh
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x72(private val registry: ServicesRegistry) : Function0<Refresh> {
  override operator fun invoke(): Refresh {
    // The keys default_dispatcher and ad_req select specific registrations, and each cast throws
    // if the registry returns a different type for its key.
    return AndroidRefresh(registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher, registry.resolveService(ServiceKey("", GetAdDataRefreshRequest::class)) as GetAdDataRefreshRequest, registry.resolveService(ServiceKey("ad_req", GetRequestPolicy::class)) as GetRequestPolicy, registry.resolveService(ServiceKey("", GatewayClient::class)) as GatewayClient)
  }
}
