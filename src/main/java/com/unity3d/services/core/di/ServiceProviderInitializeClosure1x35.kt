/*
 * Produces the HttpClient by collecting five dependencies from the registry (the local config file
 * task, the alternative flow reader, the dispatchers, the diagnostic event sender and a Context)
 * and passing them to UnityAdsModule.provideHttpClient.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.network.core.HttpClient

internal class ServiceProviderInitializeClosure1x35(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> HttpClient {
    override fun invoke(): HttpClient {
        // Kotlin evaluates these arguments left to right, so the lookups run in the listed order,
        // and a failed cast stops every lookup after it.
        return moduleInstance.provideHttpClient(
            registry.resolveService(ServiceKey("", ConfigFileFromLocalStorage::class)) as ConfigFileFromLocalStorage,
            registry.resolveService(ServiceKey("", AlternativeFlowReader::class)) as AlternativeFlowReader,
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
            registry.resolveService(ServiceKey("", Context::class)) as Context
        )
    }
}
