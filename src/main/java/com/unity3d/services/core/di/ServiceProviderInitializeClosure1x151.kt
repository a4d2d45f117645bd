/*
 * Builds an AdPlayerScope when invoked, giving it the dispatcher that the registry holds under the
 * default_dispatcher qualifier.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope

internal class ServiceProviderInitializeClosure1x151(
    private val registry: ServicesRegistry
) : () -> AdPlayerScope {

    override fun invoke(): AdPlayerScope {
        return AdPlayerScope(
            defaultDispatcher = registry.getService(qualifier = "default_dispatcher"),
        )
    }

}
