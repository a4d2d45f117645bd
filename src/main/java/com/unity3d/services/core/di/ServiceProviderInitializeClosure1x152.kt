/*
 * Builds an AndroidWebViewClient when invoked from three registry lookups: the WebView cache asset
 * loader, the ad asset loader and the cached-asset lookup.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.domain.GetCachedAsset

internal class ServiceProviderInitializeClosure1x152(
    private val registry: ServicesRegistry
) : () -> AndroidWebViewClient {

    override fun invoke(): AndroidWebViewClient {
        // Each dependency is fetched by type alone, so the registry's entry for that type at call
        // time is used.
        return AndroidWebViewClient(
            getWebViewCacheAssetLoader = registry.getService<GetWebViewCacheAssetLoader>(),
            getAdAssetLoader = registry.getService<GetAdAssetLoader>(),
            getCachedAsset = registry.getService<GetCachedAsset>(),
        )
    }

}
