/*
 * Builds a StoreEventListenerFactory when invoked and passes it the registry's
 * StoreWebViewEventSender, so that type must be resolvable from the registry before this runs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.StoreWebViewEventSender
import com.unity3d.services.store.core.StoreEventListenerFactory

internal class ServiceProviderInitializeClosure1x149(
    private val registry: ServicesRegistry,
) : () -> StoreEventListenerFactory {

    override fun invoke(): StoreEventListenerFactory {
        return StoreEventListenerFactory(
            storeWebViewEventSender = registry.getService<StoreWebViewEventSender>(),
        )
    }

}
