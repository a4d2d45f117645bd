/*
 * Each invoke builds a new CommonGetIsFileCache from the registry's CacheRepository and
 * SendDiagnosticEvent, the same pair that the cache file and clear cache closures resolve.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class ServiceProviderInitializeClosure1x81(private val registry: ServicesRegistry) : Function0<GetIsFileCache> {
  override operator fun invoke(): GetIsFileCache {
    return CommonGetIsFileCache(registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository, registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
  }
}
