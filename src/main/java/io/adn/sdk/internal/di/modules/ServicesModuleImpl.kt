/*
 * Creates the network status and audio services lazily, each from the application context held by
 * SdkInjector.sdkModule, so that module must be initialized before either is first read; after
 * that, each service is reused for this module instance.
 */
package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.data.service.AudioService
import io.adn.sdk.internal.data.service.AudioServiceImpl
import io.adn.sdk.internal.data.service.NetworkStatusService
import io.adn.sdk.internal.data.service.NetworkStatusServiceImpl
import io.adn.sdk.internal.di.SdkInjector

internal class ServicesModuleImpl : ServicesModule {
    override val networkStatusService: NetworkStatusService by lazy {
        val sdkModule = SdkInjector.sdkModule
        NetworkStatusServiceImpl(context = sdkModule.appContext)
    }

    override val audioService: AudioService by lazy {
        val sdkModule = SdkInjector.sdkModule
        AudioServiceImpl(context = sdkModule.appContext)
    }
}
