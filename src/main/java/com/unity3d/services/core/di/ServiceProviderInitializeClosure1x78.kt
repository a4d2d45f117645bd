/*
 * Each invoke builds a new CommonGetAdObject around the AdRepository resolved from the
 * ServicesRegistry, and the cast throws if that key resolves to another type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.CommonGetAdObject
import com.unity3d.ads.core.domain.GetAdObject

internal class ServiceProviderInitializeClosure1x78(private val registry: ServicesRegistry) : Function0<GetAdObject> {
  override operator fun invoke(): GetAdObject {
    return CommonGetAdObject(registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository)
  }
}
