/*
 * Stateless singleton factory: each invoke builds a fresh AndroidAnalyticsDataSource and needs no
 * registry lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidAnalyticsDataSource

internal object ServiceProviderInitializeClosure1x39 : () -> AnalyticsDataSource {
    override fun invoke(): AnalyticsDataSource = AndroidAnalyticsDataSource()
}
