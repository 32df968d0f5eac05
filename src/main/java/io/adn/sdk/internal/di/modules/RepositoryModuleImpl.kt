/*
 * Builds the SDK's repositories, parsers and lifecycle observer on demand: each property is a
 * Kotlin lazy delegate, so its object is created on first read and the same instance is returned
 * afterwards. Most initializers read SdkInjector.sdkModule, so an initialized module must be in
 * place before those properties are first read; the asset metrics repository and GPP parser need
 * none. Some collaborators come through sdkModule, others from this class's own members or from
 * top-level lazy values such as sdkConfigsRepository. Since one initializer can trigger others,
 * the chain must never loop back to a property that is still being built.
 */
package io.adn.sdk.internal.di.modules

import adn.analytics.AdnDataConverter

import io.adn.sdk.internal.data.mapper.AdRequestBodyBuilder
import io.adn.sdk.internal.data.parser.AdJsonParser
import io.adn.sdk.internal.data.parser.GppDoNotSellParser
import io.adn.sdk.internal.data.parser.GppDoNotSellParserImpl
import io.adn.sdk.internal.data.repository.AdMeasurementJsRepositoryImpl
import io.adn.sdk.internal.data.repository.AppLifecycleObserver
import io.adn.sdk.internal.data.repository.AssetDownloadMetricsRepositoryImpl
import io.adn.sdk.internal.data.repository.BidFetcherRepositoryImpl
import io.adn.sdk.internal.data.repository.BidTokenCodecImpl
import io.adn.sdk.internal.data.repository.BidTokenRepositoryImpl
import io.adn.sdk.internal.data.repository.DeviceMetricsRepositoryImpl
import io.adn.sdk.internal.data.repository.InstallReferrerRepositoryImpl
import io.adn.sdk.internal.data.repository.InstallReferrerStorageImpl
import io.adn.sdk.internal.data.repository.PrivacyRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteDataRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteInitConfigRepositoryImpl
import io.adn.sdk.internal.data.repository.SdkSessionRepositoryImpl
import io.adn.sdk.internal.data.repository.StorageRepositoryImpl
import io.adn.sdk.internal.di.SdkInjector
import io.adn.sdk.internal.domain.repository.AdMeasurementJsRepository
import io.adn.sdk.internal.domain.repository.AssetDownloadMetricsRepository
import io.adn.sdk.internal.domain.repository.BidFetcherRepository
import io.adn.sdk.internal.domain.repository.BidTokenCodec
import io.adn.sdk.internal.domain.repository.BidTokenRepository
import io.adn.sdk.internal.domain.repository.DeviceMetricsRepository
import io.adn.sdk.internal.domain.repository.InstallReferrerRepository
import io.adn.sdk.internal.domain.repository.InstallReferrerStorage
import io.adn.sdk.internal.domain.repository.PrivacyRepository
import io.adn.sdk.internal.domain.repository.RemoteDataRepository
import io.adn.sdk.internal.domain.repository.RemoteInitConfigRepository
import io.adn.sdk.internal.domain.repository.SdkSessionRepository
import io.adn.sdk.internal.domain.repository.StorageRepository

internal class RepositoryModuleImpl : RepositoryModule {

    // Private module-scoped BidTokenCodec, used by [bidTokenRepository]. Not exposed on the
    // [RepositoryModule] interface.
    private val bidTokenCodec: BidTokenCodec by lazy {
        // This block runs only on the codec's first use, so createDiagnosticReporter is called
        // once for it, and the codec keeps that reporter and a fresh AdnDataConverter for the
        // module's lifetime.
        val sdkModule = SdkInjector.sdkModule
        BidTokenCodecImpl(
            dataConverter = AdnDataConverter(),
            encryptorDataSource = sdkModule.encryptorDataSource,
            diagnosticReporter = sdkModule.createDiagnosticReporter(),
        )
    }

    override val bidTokenRepository: BidTokenRepository by lazy {
        val sdkModule = SdkInjector.sdkModule
        // Reading this property first builds the private codec above and reads the top-level
        // publisher signal and config sources. Every other collaborator comes from sdkModule.
        BidTokenRepositoryImpl(
            advertisingIdsDataSource = sdkModule.advertisingIdsDataSource,
            systemInfoDataSource = sdkModule.systemInfoDataSource,
            appInfoDataSource = sdkModule.appInfoDataSource,
            publisherSignalsDataSource = publisherSignalDataSource,
            privacyDataSource = sdkModule.privacyDataSource,
            remoteInitConfig = sdkConfigsDataSource.initConfig,
            sdkSessionRepository = sdkModule.sdkSessionRepository,
            assetDownloadMetricsRepository = sdkModule.assetDownloadMetricsRepository,
            networkStatusService = sdkModule.networkStatusService,
            bidTokenCodec = bidTokenCodec,
        )
    }

    override val adMeasurementJsRepository: AdMeasurementJsRepository by lazy {
        val sdkModule = SdkInjector.sdkModule
        // The cache duration is in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000. The
        // storage file name matches the last path segment of the default script URL.
        AdMeasurementJsRepositoryImpl(
            storageRepository = sdkModule.storageRepository,
            fileLoader = sdkModule.fileLoader,
            defaultOmSdkUrl = "https://framework.sdk-cdn.example/omid/android/1.5.2/omsdk-v1.js",
            storageFileName = "omsdk-v1.js",
            // 7 days
            cacheDuration = 604800000L,
        )
    }

    override val bidFetcherRepository: BidFetcherRepository by lazy {
        val sdkModule = SdkInjector.sdkModule
        // The request body builder is created here and shared with nothing else. The bid token
        // repository is taken from sdkModule, not from this instance's own bidTokenRepository
        // property.
        BidFetcherRepositoryImpl(
            apiService = sdkModule.remoteDataSource,
            adRequestBodyBuilder = AdRequestBodyBuilder(
                systemInfoDataSource = sdkModule.systemInfoDataSource,
                appInfoDataSource = sdkModule.appInfoDataSource,
                privacyDataSource = sdkModule.privacyDataSource
            ),
            adJsonParser = sdkModule.adJsonParser,
            bidTokenRepository = sdkModule.bidTokenRepository
        )
    }

    override val storageRepository: StorageRepository by lazy {
        val sdkModule = SdkInjector.sdkModule
        StorageRepositoryImpl(
            context = sdkModule.appContext
        )
    }

    override val privacyRepository: PrivacyRepository by lazy {
        val sdkModule = SdkInjector.sdkModule
        // The GPP parser is taken from sdkModule, and the config source is the same top-level
        // value that feeds the bid token repository.
        PrivacyRepositoryImpl(
            dataSource = sdkModule.privacyDataSource,
            sdkConfigsDataSource = sdkConfigsDataSource,
            gppDoNotSellParser = sdkModule.gppDoNotSellParser
        )
    }

    override val adJsonParser: AdJsonParser by lazy {
        val sdkModule = SdkInjector.sdkModule
        AdJsonParser(
            json = sdkModule.json
        )
    }

    override val sdkSessionRepository: SdkSessionRepository by lazy {
        val sdkModule = SdkInjector.sdkModule
        // The config repository passed here is a top-level lazy value, so every
        // RepositoryModuleImpl instance shares it.
        SdkSessionRepositoryImpl(
            sharedPreferences = sdkModule.sharedPreferencesDataSource,
            sdkConfigRepository = sdkConfigsRepository
        )
    }

    override val assetDownloadMetricsRepository: AssetDownloadMetricsRepository by lazy {
        // This initializer does not touch sdkModule, so the property can be read before
        // SdkInjector holds a module.
        AssetDownloadMetricsRepositoryImpl()
    }

    override val remoteDataRepository: RemoteDataRepository by lazy {
        val sdkModule = SdkInjector.sdkModule
        RemoteDataRepositoryImpl(
            remoteDataSource = sdkModule.remoteDataSource
        )
    }

    override val gppDoNotSellParser: GppDoNotSellParser by lazy {
        // Like the metrics repository above, this parser is created without sdkModule.
        GppDoNotSellParserImpl()
    }

    override val remoteInitConfigRepository: RemoteInitConfigRepository by lazy {
        val sdkModule = SdkInjector.sdkModule
        // Depends on sdkModule.privacyRepository, so the first use may also build the privacy
        // repository and its GPP parser. The top-level remoteInitConfigRepository() returns a
        // no-op while the module is uninitialized.
        RemoteInitConfigRepositoryImpl(
            remoteDataSource = sdkModule.remoteDataSource,
            cacheDataSource = sdkModule.remoteInitConfigCacheDataSource,
            appInfoDataSource = sdkModule.appInfoDataSource,
            systemInfoDataSource = sdkModule.systemInfoDataSource,
            advertisingIdsDataSource = sdkModule.advertisingIdsDataSource,
            privacyRepository = sdkModule.privacyRepository
        )
    }

    override val appLifecycleObserver: AppLifecycleObserver by lazy {
        // Uses this instance's own sdkSessionRepository, so reading the observer also constructs
        // the session repository if it has not been built yet.
        AppLifecycleObserver(
            sdkSessionRepository = sdkSessionRepository
        )
    }

    override val installReferrerRepository: InstallReferrerRepository by lazy {
        val sdkModule = SdkInjector.sdkModule
        InstallReferrerRepositoryImpl(
            context = sdkModule.appContext
        )
    }

    override val installReferrerStorage: InstallReferrerStorage by lazy {
        val sdkModule = SdkInjector.sdkModule
        // Storage is a separate object backed by shared preferences, independent of the
        // context-based repository above.
        InstallReferrerStorageImpl(sdkModule.sharedPreferencesDataSource)
    }

    override val deviceMetricsRepository: DeviceMetricsRepository by lazy {
        val sdkModule = SdkInjector.sdkModule
        DeviceMetricsRepositoryImpl(
            context = sdkModule.appContext
        )
    }
}
