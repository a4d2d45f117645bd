/*
 * Each invoke builds a new AndroidShow from three registry services: the ad repository, the game
 * server id reader and the diagnostic event sender.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.AndroidShow
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show

internal class ServiceProviderInitializeClosure1x75(private val registry: ServicesRegistry) : Function0<Show> {
  override operator fun invoke(): Show {
    // Arguments are resolved left to right and must stay in AndroidShow's constructor order.
    return AndroidShow(registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository, registry.resolveService(ServiceKey("", GameServerIdReader::class)) as GameServerIdReader, registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
  }
}
