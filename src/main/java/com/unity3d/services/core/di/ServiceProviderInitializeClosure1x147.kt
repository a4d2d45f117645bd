/*
 * Builds a StoreWebViewEventSender when invoked, wrapping the IEventSender that the registry
 * returns for that type at call time.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.store.StoreWebViewEventSender

internal class ServiceProviderInitializeClosure1x147(
    private val registry: ServicesRegistry,
) : () -> StoreWebViewEventSender {

    override fun invoke(): StoreWebViewEventSender {
        return StoreWebViewEventSender(
            eventSender = registry.getService<IEventSender>(),
        )
    }

}
