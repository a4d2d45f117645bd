/*
 * Builds the Android dynamic device info source from the registry's Context and
 * LifecycleDataSource, resolving both again on each invoke.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.datasource.AndroidDynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.LifecycleDataSource

internal class ServiceProviderInitializeClosure1x41(
    private val registry: ServicesRegistry
) : () -> DynamicDeviceInfoDataSource {
    override fun invoke(): DynamicDeviceInfoDataSource {
        // Context is resolved before LifecycleDataSource, following argument order.
        return AndroidDynamicDeviceInfoDataSource(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("", LifecycleDataSource::class)) as LifecycleDataSource
        )
    }
}
