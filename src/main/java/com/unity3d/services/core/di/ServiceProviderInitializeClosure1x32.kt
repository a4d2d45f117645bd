/*
 * Builds the gateway cache ByteStringDataSource on demand: each invoke resolves the store
 * registered under the gateway_cache.pb qualifier and passes it to the module factory.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.f_2

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

internal class ServiceProviderInitializeClosure1x32(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> ByteStringDataSource {
    override fun invoke(): ByteStringDataSource {
        return moduleInstance.gatewayCacheDataStore(
            registry.resolveService(ServiceKey("gateway_cache.pb", f_2::class)) as f_2
        )
    }
}
