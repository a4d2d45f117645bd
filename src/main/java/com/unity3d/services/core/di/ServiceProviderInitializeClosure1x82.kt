/*
 * Each invoke builds a new CommonSetInitializationState over the registry's SessionRepository, the
 * same dependency the get-initialization-state closure resolves, so both use whatever instance the
 * registry returns.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonSetInitializationState
import com.unity3d.ads.core.domain.SetInitializationState

internal class ServiceProviderInitializeClosure1x82(private val registry: ServicesRegistry) : Function0<SetInitializationState> {
  override operator fun invoke(): SetInitializationState {
    return CommonSetInitializationState(registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository)
  }
}
