/*
 * Returns a new GatewayStoreExceptionHandler on each invoke, typed as StoreExceptionHandler, and
 * needs no registry or state.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.core.GatewayStoreExceptionHandler
import com.unity3d.services.store.core.StoreExceptionHandler

internal object ServiceProviderInitializeClosure1x148 : () -> StoreExceptionHandler {

    override fun invoke(): StoreExceptionHandler {
        return GatewayStoreExceptionHandler()
    }

}
