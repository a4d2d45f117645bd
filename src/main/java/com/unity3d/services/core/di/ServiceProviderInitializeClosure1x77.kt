/*
 * Each invoke builds a new CommonClearCache from the same two registry services that the cache
 * file closure resolves, the CacheRepository and the SendDiagnosticEvent.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.CommonClearCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class ServiceProviderInitializeClosure1x77(private val registry: ServicesRegistry) : Function0<ClearCache> {
  override operator fun invoke(): ClearCache {
    return CommonClearCache(registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository, registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
  }
}
