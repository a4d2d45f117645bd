/*
 * Stateless singleton that returns a new AndroidLifecycleDataSource on every invoke, with no
 * dependencies to resolve.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLifecycleDataSource
import com.unity3d.ads.core.data.datasource.LifecycleDataSource

internal object ServiceProviderInitializeClosure1x43 : () -> LifecycleDataSource {
    override fun invoke(): LifecycleDataSource = AndroidLifecycleDataSource()
}
