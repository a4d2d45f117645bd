/*
 * Returns AndroidStoreDataSource built from the registry's Context, typed only as StoreDataSource,
 * so callers depend on the interface alone.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.datasource.AndroidStoreDataSource
import com.unity3d.ads.core.data.datasource.StoreDataSource

internal class ServiceProviderInitializeClosure1x38(
    private val registry: ServicesRegistry
) : () -> StoreDataSource {
    override fun invoke(): StoreDataSource {
        return AndroidStoreDataSource(
            registry.resolveService(ServiceKey("", Context::class)) as Context
        )
    }
}
