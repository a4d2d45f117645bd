/*
 * Supplies the default native configuration by delegating each invoke to
 * UnityAdsModule.defaultNativeConfiguration.
 */
package com.unity3d.services.core.di

import gatewayprotocol.v1.e2_2

internal class ServiceProviderInitializeClosure1x31(
    private val moduleInstance: UnityAdsModule
) : () -> e2_2.h_2 {
    override fun invoke(): e2_2.h_2 {
        return moduleInstance.defaultNativeConfiguration()
    }
}
