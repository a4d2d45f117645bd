/*
 * Groups the operative, diagnostic and transaction event observers into a single EventObservers
 * value, resolving each observer from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver

internal class ServiceProviderInitializeClosure1x111(
    private val registry: ServicesRegistry
) : () -> EventObservers {

    override fun invoke(): EventObservers {
        // Named arguments tie each resolved observer to its matching EventObservers parameter, and
        // all three lookups use the same qualifier.
        return EventObservers(
            operativeEventObserver = registry.resolveService(ServiceKey("", OperativeEventObserver::class)),
            diagnosticEventObserver = registry.resolveService(ServiceKey("", DiagnosticEventObserver::class)),
            transactionEventObserver = registry.resolveService(ServiceKey("", TransactionEventObserver::class))
        )
    }
}
