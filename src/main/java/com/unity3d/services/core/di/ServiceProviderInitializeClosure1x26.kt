/*
 * Builds the web view configuration DataStore of WebViewProtoOuter.WebViewConfiguration from a
 * Context and the io_dispatcher dispatcher, both resolved from the registry on each invoke.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import kotlinx.coroutines.CoroutineDispatcher

import unnamed.WebViewProtoOuter

internal class ServiceProviderInitializeClosure1x26(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> DataStore<WebViewProtoOuter.WebViewConfiguration> {

    override operator fun invoke(): DataStore<WebViewProtoOuter.WebViewConfiguration> {
        // Its element type is WebViewConfiguration, so this store is typed differently from the
        // Settings stores built beside it.
        return module.webViewConfigurationDataStore(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
        )
    }
}
