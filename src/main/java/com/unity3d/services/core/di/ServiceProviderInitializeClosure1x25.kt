/*
 * Adapts the DataStore registered under iap_transaction.pb into a ByteStringDataSource through the
 * module's iapTransactionDataStore overload that takes a store.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

internal class ServiceProviderInitializeClosure1x25(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> ByteStringDataSource {

    override operator fun invoke(): ByteStringDataSource {
        // The store is fetched on each invoke; nothing is cached in this closure.
        return module.iapTransactionDataStore(
            registry.resolveService(
                ServiceKey(
                    "iap_transaction.pb",
                    DataStore::class,
                ),
            ),
        )
    }
}
