/*
 * Builds an AndroidGetWebViewContainerUseCase when invoked, combining the Context, the registered
 * AndroidWebViewClient, the error diagnostics sender and two dispatchers taken from the registry.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics

internal class ServiceProviderInitializeClosure1x153(
    private val registry: ServicesRegistry,
) : () -> AndroidGetWebViewContainerUseCase {

    override fun invoke(): AndroidGetWebViewContainerUseCase {
        return AndroidGetWebViewContainerUseCase(
            context = registry.getService<Context>(),
            androidWebViewClient = registry.getService<AndroidWebViewClient>(),
            sendWebViewClientErrorDiagnostics = registry.getService<SendWebViewClientErrorDiagnostics>(),
            mainDispatcher = registry.getService(qualifier = "main_dispatcher"),
            defaultDispatcher = registry.getService(qualifier = "default_dispatcher"),
        )
    }

}
