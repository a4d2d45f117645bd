/*
 * Builds an InitializeStateReset on each invoke, with its ISDKDispatchers fetched from the
 * registry at that call.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateReset

internal class ServiceProviderInitializeClosure1x145(
    private val registry: ServicesRegistry,
) : () -> InitializeStateReset {

    override fun invoke(): InitializeStateReset {
        return InitializeStateReset(
            dispatchers = registry.getService<ISDKDispatchers>(),
        )
    }

}
