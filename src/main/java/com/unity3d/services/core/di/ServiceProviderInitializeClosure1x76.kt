/*
 * Each invoke builds a new CommonCacheFile from the registry's CacheRepository and
 * SendDiagnosticEvent, so cache file work has both the storage repository and the diagnostic
 * sender.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.CommonCacheFile
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class ServiceProviderInitializeClosure1x76(private val registry: ServicesRegistry) : Function0<CacheFile> {
  override operator fun invoke(): CacheFile {
    return CommonCacheFile(registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository, registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
  }
}
