/*
 * Supplies GetTransactionData through its Android implementation, which is built around the
 * ByteString id helper taken from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetAndroidTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionData

internal class ServiceProviderInitializeClosure1x112(
    private val registry: ServicesRegistry
) : () -> GetTransactionData {

    override fun invoke(): GetTransactionData {
        // Callers only see the GetTransactionData type, so the implementation can be swapped here
        // without touching them.
        return GetAndroidTransactionData(
            getByteStringId = registry.resolveService(ServiceKey("", GetByteStringId::class))
        )
    }
}
