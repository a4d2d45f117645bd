/*
 * Builds SendPrivacyUpdateRequest from the registered GetPrivacyUpdateRequest, the gateway client
 * and a request policy.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.gatewayclient.GatewayClient

internal class ServiceProviderInitializeClosure1x107(
    private val registry: ServicesRegistry
) : () -> SendPrivacyUpdateRequest {
    override fun invoke(): SendPrivacyUpdateRequest {
        // The policy is resolved under other_req, whereas ServiceProviderInitializeClosure1x105
        // reads init_req for the same GetRequestPolicy class. Changing this name therefore changes
        // which policy this use case receives.
        return SendPrivacyUpdateRequest(
            getPrivacyUpdateRequest = registry.resolveService(
                ServiceKey(
                    "",
                    GetPrivacyUpdateRequest::class
                )
            ) as GetPrivacyUpdateRequest,
            getOtherRequestPolicy = registry.resolveService(
                ServiceKey(
                    "other_req",
                    GetRequestPolicy::class)
            ) as GetRequestPolicy,
            gatewayClient = registry.resolveService(
                ServiceKey(
                    "",
                    GatewayClient::class)
            ) as GatewayClient
        )
    }
}
