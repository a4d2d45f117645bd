/*
 * Builds a GetOperativeEventRequest from four registry services: the ByteString id helper plus the
 * device info, session and campaign repositories.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

internal class ServiceProviderInitializeClosure1x117(
    private val registry: ServicesRegistry
) : () -> GetOperativeEventRequest {

    override fun invoke(): GetOperativeEventRequest {
        // Every key here uses the same qualifier, so each lookup is chosen by class alone. Named
        // arguments keep each service matched to its parameter in any order.
        return GetOperativeEventRequest(
            getByteStringId = registry.resolveService(ServiceKey("", GetByteStringId::class)),
            deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
            sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
            campaignRepository = registry.resolveService(ServiceKey("", CampaignRepository::class))
        )
    }
}
