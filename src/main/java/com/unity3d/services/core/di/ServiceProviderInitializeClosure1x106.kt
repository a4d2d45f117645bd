/*
 * Builds LegacyShowUseCase from seven registered services. These are the main dispatcher, the Show
 * use case, the ad and session repositories, GetInitializationState, diagnostic event sending and
 * the operative event API.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import kotlinx.coroutines.n0_2

internal class ServiceProviderInitializeClosure1x106(
    private val registry: ServicesRegistry
) : () -> LegacyShowUseCase {
    /**
     * invoke stores nothing, so every call returns a new LegacyShowUseCase with freshly resolved
     * dependencies.
     */
    override fun invoke(): LegacyShowUseCase {
        // The dispatcher is read from main_dispatcher, while ServiceProviderInitializeClosure1x105
        // reads default_dispatcher. Both are n0_2, so only the key name keeps the two dispatchers
        // apart.
        return LegacyShowUseCase(
            mainDispatcher = registry.resolveService(
                ServiceKey("main_dispatcher", n0_2::class)
            ) as n0_2,
            getShowUseCase = registry.resolveService(
                ServiceKey("", Show::class)) as Show,
            adRepository =  registry.resolveService(
                ServiceKey("", AdRepository::class)) as AdRepository,
            sendDiagnosticEvent = registry.resolveService(
                ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
            getOperativeEventApi =  registry.resolveService(
                ServiceKey("", GetOperativeEventApi::class)) as GetOperativeEventApi,
            getInitializationState =  registry.resolveService(
                ServiceKey("", GetInitializationState::class)) as GetInitializationState,
            sessionRepository =  registry.resolveService(
                ServiceKey("", SessionRepository::class)) as SessionRepository
        )
    }
}
