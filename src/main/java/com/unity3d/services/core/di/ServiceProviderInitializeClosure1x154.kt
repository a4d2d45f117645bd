/*
 * Provides the Load use case, built as an AndroidLoad from eight registry lookups on each invoke;
 * because the declared return type is Load, callers depend only on that type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidLoad
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.gatewayclient.GatewayClient

internal class ServiceProviderInitializeClosure1x154(
    private val registry: ServicesRegistry,
) : () -> Load {

    override fun invoke(): Load {
        return AndroidLoad(
            defaultDispatcher = registry.getService(qualifier = "default_dispatcher"),
            getAdRequest = registry.getService<GetAdRequest>(),
            getAdPlayerConfigRequest = registry.getService<GetAdPlayerConfigRequest>(),
            getRequestPolicy = registry.getService<GetRequestPolicy>(qualifier = "ad_req"),
            handleGatewayAdResponse = registry.getService<HandleGatewayAdResponse>(),
            sessionRepository = registry.getService<SessionRepository>(),
            gatewayClient = registry.getService<GatewayClient>(),
            adRepository = registry.getService<AdRepository>(),
        )
    }

}
