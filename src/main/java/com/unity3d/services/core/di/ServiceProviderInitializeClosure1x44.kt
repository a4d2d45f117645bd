/*
 * Stateless singleton that returns a new AndroidLocalCacheDataSource on every invoke, with no
 * dependencies to resolve.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLocalCacheDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource

internal object ServiceProviderInitializeClosure1x44 : () -> CacheDataSource {
    override fun invoke(): CacheDataSource = AndroidLocalCacheDataSource()
}
