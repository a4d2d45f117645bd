/*
 * Each invoke builds a new CommonGetHeaderBiddingToken from six registry services: the
 * GetByteStringId, GetClientInfo and GetSharedDataTimestamps use cases plus the device info,
 * session and campaign repositories.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

internal class ServiceProviderInitializeClosure1x79(private val registry: ServicesRegistry) : Function0<GetHeaderBiddingToken> {
  override operator fun invoke(): GetHeaderBiddingToken {
    // All six lookups use the same key name and differ only by class, and they run left to right
    // in constructor order, so the first failing cast stops construction before the token use case
    // is created.
    return CommonGetHeaderBiddingToken(registry.resolveService(ServiceKey("", GetByteStringId::class)) as GetByteStringId, registry.resolveService(ServiceKey("", GetClientInfo::class)) as GetClientInfo, registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)) as GetSharedDataTimestamps, registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository, registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository, registry.resolveService(ServiceKey("", CampaignRepository::class)) as CampaignRepository)
  }
}
