/*
 * Each invoke builds a new CommonGetInitializationState whose only dependency is the
 * SessionRepository resolved from the ServicesRegistry, and the cast throws on any other type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetInitializationState
import com.unity3d.ads.core.domain.GetInitializationState

internal class ServiceProviderInitializeClosure1x80(private val registry: ServicesRegistry) : Function0<GetInitializationState> {
  override operator fun invoke(): GetInitializationState {
    return CommonGetInitializationState(registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository)
  }
}
