/*
 * Assembles a DiagnosticEventObserver from six registry lookups on each invoke. It combines the
 * payload wrapper, the batch request builder, the diagnostic event repository, the universal
 * request data source and the background worker with the dispatcher registered as
 * "default_dispatcher".
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.work.BackgroundWorker
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x110(
    private val registry: ServicesRegistry
) : () -> DiagnosticEventObserver {

    /**
     * Arguments are passed by name, so reordering them changes nothing. Only the qualifier in each
     * key decides which registered instance is used, and the dispatcher is the only lookup here
     * with a named qualifier.
     */
    override fun invoke(): DiagnosticEventObserver {
        return DiagnosticEventObserver(
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey("", GetUniversalRequestForPayLoad::class)
            ),
            getDiagnosticEventBatchRequest = registry.resolveService(
                ServiceKey("", GetDiagnosticEventBatchRequest::class)
            ),
            defaultDispatcher = registry.resolveService(
                ServiceKey("default_dispatcher", CoroutineDispatcher::class)
            ),
            diagnosticEventRepository = registry.resolveService(
                ServiceKey("", DiagnosticEventRepository::class)
            ),
            universalRequestDataSource = registry.resolveService(ServiceKey("", UniversalRequestDataSource::class)),
            backgroundWorker = registry.resolveService(ServiceKey("", BackgroundWorker::class))
        )
    }
}
