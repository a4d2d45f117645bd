/*
 * Provides AwaitInitialization as a CommonAwaitInitialization built on each invoke, with the
 * SessionRepository taken from the registry at that call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonAwaitInitialization

internal class ServiceProviderInitializeClosure1x155(
    private val registry: ServicesRegistry
) : () -> AwaitInitialization {

    override fun invoke(): AwaitInitialization {
        return CommonAwaitInitialization(
            sessionRepository = registry.getService<SessionRepository>(),
        )
    }
}
