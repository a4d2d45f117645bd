/*
 * Builds the universal request DataStore of RequestProtoOuter.UniversalRequest from a Context and
 * the io_dispatcher dispatcher, both resolved from the registry on each invoke.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import kotlinx.coroutines.CoroutineDispatcher

import unnamed.RequestProtoOuter

internal class ServiceProviderInitializeClosure1x23(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> DataStore<RequestProtoOuter.UniversalRequest> {

    override operator fun invoke(): DataStore<RequestProtoOuter.UniversalRequest> {
        // Its element type is UniversalRequest, not the Settings type returned by the privacy,
        // native configuration, GL info and IAP builders.
        return module.universalRequestDataStore(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
        )
    }
}
