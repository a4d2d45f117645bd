/*
 * Returns whatever UnityAdsModule.ioDispatcher yields, calling it again on each invoke.
 */
package com.unity3d.services.core.di

internal class ServiceProviderInitializeClosure1x4(
    private val moduleInstance: UnityAdsModule
) : () -> kotlinx.coroutines.n0_2 {
    override fun invoke(): kotlinx.coroutines.n0_2 {
        return moduleInstance.ioDispatcher()
    }
}
