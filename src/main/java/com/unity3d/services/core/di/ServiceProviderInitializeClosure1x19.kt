/*
 * Builds the native configuration DataStore of ProtoOuter.Settings from a Context and the
 * io_dispatcher dispatcher, both resolved from the registry on each invoke.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import kotlinx.coroutines.CoroutineDispatcher

import unnamed.ProtoOuter

internal class ServiceProviderInitializeClosure1x19(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> DataStore<ProtoOuter.Settings> {

    override operator fun invoke(): DataStore<ProtoOuter.Settings> {
        // It takes the same inputs as the privacy store builder; only the module factory differs.
        return module.nativeConfigurationDataStore(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
        )
    }
}
