package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.data.repository.PublisherSignalsRepositoryImpl
import io.adn.sdk.internal.data.repository.SdkConfigRepositoryImpl
import io.adn.sdk.internal.di.SdkInjector
import io.adn.sdk.internal.domain.repository.NoOpRemoteInitConfigRepository
import io.adn.sdk.internal.domain.repository.RemoteInitConfigRepository

/**
 * Top-level lazies live for the whole process and are shared by all module instances.
 */
internal val publisherSignalsRepository: PublisherSignalsRepositoryImpl by lazy {
    PublisherSignalsRepositoryImpl(publisherSignalDataSource)
}

internal val sdkConfigsRepository: SdkConfigRepositoryImpl by lazy {
    SdkConfigRepositoryImpl(sdkConfigsDataSource)
}

/**
 * Resolves the remote init config repository from the SDK module.
 * Returns [NoOpRemoteInitConfigRepository] while the SDK module is not initialized.
 */
internal fun remoteInitConfigRepository(): RemoteInitConfigRepository =
    if (SdkInjector.isModuleInitialized()) {
        SdkInjector.sdkModule.remoteInitConfigRepository
    } else {
        NoOpRemoteInitConfigRepository
    }
