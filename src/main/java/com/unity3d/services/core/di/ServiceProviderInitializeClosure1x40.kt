/*
 * Creates the Android developer consent source from two qualified registry entries: the
 * FlattenerRulesUseCase under dev_consent_privacy_rules and the PUBLIC JsonStorage.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidDeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

internal class ServiceProviderInitializeClosure1x40(
    private val registry: ServicesRegistry
) : () -> DeveloperConsentDataSource {
    override fun invoke(): DeveloperConsentDataSource {
        // The qualifier string picks which FlattenerRulesUseCase binding is used; the legacy
        // consent source asks for legacy_privacy_rules instead.
        return AndroidDeveloperConsentDataSource(
            registry.resolveService(ServiceKey("dev_consent_privacy_rules", FlattenerRulesUseCase::class)) as FlattenerRulesUseCase,
            registry.resolveService(ServiceKey("PUBLIC", JsonStorage::class)) as JsonStorage
        )
    }
}
