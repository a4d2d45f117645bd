/*
 * Produces a VolumeChangeMonitor by resolving the VolumeChange registered under the empty name and
 * handing it to the module's factory on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.device.VolumeChange
import com.unity3d.services.core.device.VolumeChangeMonitor

internal class ServiceProviderInitializeClosure1x28(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> VolumeChangeMonitor {

    override operator fun invoke(): VolumeChangeMonitor {
        return module.volumeChangeMonitor(
            registry.resolveService(ServiceKey("", VolumeChange::class)),
        )
    }
}
