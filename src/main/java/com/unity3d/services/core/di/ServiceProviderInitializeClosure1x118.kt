/*
 * Returns a new HandleGatewayAndroidEventResponse typed as HandleGatewayEventResponse. As an
 * object with no constructor arguments, it needs no registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayAndroidEventResponse
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse

internal object ServiceProviderInitializeClosure1x118 : () -> HandleGatewayEventResponse {

    override fun invoke(): HandleGatewayEventResponse {
        return HandleGatewayAndroidEventResponse()
    }
}
