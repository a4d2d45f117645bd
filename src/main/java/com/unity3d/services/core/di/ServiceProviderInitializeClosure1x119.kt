/*
 * Builds an OperativeEventObserver from five registry lookups: the payload wrapper, the operative
 * event repository, the universal request data source, the background worker and the dispatcher
 * registered under "default_dispatcher".
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.work.BackgroundWorker
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x119(
    private val registry: ServicesRegistry
) : () -> OperativeEventObserver {

    override fun invoke(): OperativeEventObserver {
        // It shares four keys with the DiagnosticEventObserver closure, including
        // "default_dispatcher". It differs by taking the operative event repository in place of
        // the diagnostic repository and the batch request builder, so a change to a shared key
        // affects both observers.
        return OperativeEventObserver(
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey("", GetUniversalRequestForPayLoad::class)
            ),
            defaultDispatcher = registry.resolveService(
                ServiceKey("default_dispatcher", CoroutineDispatcher::class)
            ),
            operativeEventRepository = registry.resolveService(ServiceKey("", OperativeEventRepository::class)),
            universalRequestDataSource = registry.resolveService(ServiceKey("", UniversalRequestDataSource::class)),
            backgroundWorker = registry.resolveService(ServiceKey("", BackgroundWorker::class))
        )
    }
}
