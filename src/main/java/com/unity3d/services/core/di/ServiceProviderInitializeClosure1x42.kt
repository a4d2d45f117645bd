/*
 * Creates the Android legacy user consent source from the FlattenerRulesUseCase under
 * legacy_privacy_rules and the JsonStorage under PRIVATE, unlike the developer consent source,
 * which reads PUBLIC storage.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

internal class ServiceProviderInitializeClosure1x42(
    private val registry: ServicesRegistry
) : () -> LegacyUserConsentDataSource {
    override fun invoke(): LegacyUserConsentDataSource {
        // Each cast throws if the registry returns a value of a different type.
        return AndroidLegacyUserConsentDataSource(
            registry.resolveService(ServiceKey("legacy_privacy_rules", FlattenerRulesUseCase::class)) as FlattenerRulesUseCase,
            registry.resolveService(ServiceKey("PRIVATE", JsonStorage::class)) as JsonStorage
        )
    }
}
