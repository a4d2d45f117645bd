/*
 * Produces the DataStore of c.b values by delegating to the module's privacyDataStore, passing it
 * the Context and the dispatcher registered under the io_dispatcher qualifier.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import unnamed.c

internal class ServiceProviderInitializeClosure1x15(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> DataStore<c.b> {

    override fun invoke(): DataStore<c.b> {
        return module.privacyDataStore(
            context = registry.getService<Context>(),
            ioDispatcher = registry.getService(qualifier = "io_dispatcher"),
        )
    }

}
