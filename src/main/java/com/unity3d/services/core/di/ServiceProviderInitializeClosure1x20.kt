/*
 * Adapts the DataStore registered under native_configuration.pb into a ByteStringDataSource
 * through the module's nativeConfigurationDataStore overload that takes a store.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

internal class ServiceProviderInitializeClosure1x20(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> ByteStringDataSource {

    override operator fun invoke(): ByteStringDataSource {
        // The lookup matches the name and the raw DataStore class; the element type is not part of
        // the key.
        return module.nativeConfigurationDataStore(
            registry.resolveService(
                ServiceKey(
                    "native_configuration.pb",
                    DataStore::class,
                ),
            ),
        )
    }
}
