/*
 * Bridges the MAX mediation adapter interfaces to the Adn SDK for bidding-based interstitial and
 * rewarded ads. MAX calls initialize once per process, collectSignal to obtain a bid token for a
 * format, then a load method with the bid response, and later the matching show method on the same
 * adapter instance. Each load stores a fresh fullscreen ad in an instance field and attaches an
 * inner listener. That listener turns Adn SDK callbacks into MAX listener calls, converting errors
 * and statuses through the private conversion helpers. Privacy flags are pushed to the SDK before
 * initializing, collecting signals, loading and showing, so it always sees the latest values MAX
 * passed in.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import io.voodoo.adn.sdk.open.AdnAdError;
import io.voodoo.adn.sdk.open.AdnAdPlacement;
import io.voodoo.adn.sdk.open.AdnAdRequest;
import io.voodoo.adn.sdk.open.AdnBidTokenCallback;
import io.voodoo.adn.sdk.open.AdnFullscreenAd;
import io.voodoo.adn.sdk.open.AdnFullscreenAdListener;
import io.voodoo.adn.sdk.open.AdnInitializationCallback;
import io.voodoo.adn.sdk.open.AdnInitializationStatus;
import io.voodoo.adn.sdk.open.AdnMediationType;
import io.voodoo.adn.sdk.open.AdnSdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One adapter instance handles one interstitial and one rewarded ad slot, while SDK initialization
 * state is shared across all instances through static fields.
 */
public class AdnMediationAdapter extends MediationAdapterBase
implements MaxSignalProvider, MaxInterstitialAdapter, MaxRewardedAdapter {

    /**
     * Process-wide guard: the first initialize call flips it to true, and every later call, on any
     * adapter instance, skips straight to reporting the stored status.
     */
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean();
    /**
     * Last known initialization status, shared so later initialize calls can report it. It is
     * INITIALIZING between the first call and the SDK callback, then the converted SDK result.
     */
    private static MaxAdapter.InitializationStatus initStatus;

    /**
     * Set by loadInterstitialAd and read by showInterstitialAd. It is null before any load and
     * after onDestroy, and that null case is reported as a display failure.
     */
    private AdnFullscreenAd interstitialAd;
    /**
     * Rewarded counterpart of interstitialAd, with the same lifecycle: set by loadRewardedAd,
     * checked in showRewardedAd, cleared in onDestroy.
     */
    private AdnFullscreenAd rewardedAd;

    public AdnMediationAdapter(final AppLovinSdk appLovinSdk) {
        super(appLovinSdk);
    }

    /*
     ***********************************************************************************************
     * CONVERSION FUNCTIONS
     ***********************************************************************************************
     */

    private AdnAdPlacement toAdnAdFormat(final MaxAdFormat maxAdFormat) {
        // Only interstitial and rewarded map to a placement. Every other format returns null,
        // which collectSignal treats as unsupported.
        if (MaxAdFormat.INTERSTITIAL == maxAdFormat) {
            return AdnAdPlacement.INTERSTITIAL;
        } else if (MaxAdFormat.REWARDED == maxAdFormat) {
            return AdnAdPlacement.REWARDED;
        }

        return null;
    }

    /**
     * Maps each Adn error one-to-one onto the MAX error of the same name. Any value not listed,
     * such as one added to the SDK later, becomes UNSPECIFIED rather than failing.
     */
    private MaxAdapterError toMaxError(final AdnAdError adError) {
        final MaxAdapterError maxAdapterError;
        switch (adError) {
            case NO_CONNECTION:
                maxAdapterError = MaxAdapterError.NO_CONNECTION;
                break;
            case TIMEOUT:
                maxAdapterError = MaxAdapterError.TIMEOUT;
                break;
            case BAD_REQUEST:
                maxAdapterError = MaxAdapterError.BAD_REQUEST;
                break;
            case SERVER_ERROR:
                maxAdapterError = MaxAdapterError.SERVER_ERROR;
                break;
            case NO_FILL:
                maxAdapterError = MaxAdapterError.NO_FILL;
                break;
            case AD_EXPIRED:
                maxAdapterError = MaxAdapterError.AD_EXPIRED;
                break;
            case INTERNAL_ERROR:
                maxAdapterError = MaxAdapterError.INTERNAL_ERROR;
                break;
            default:
                maxAdapterError = MaxAdapterError.UNSPECIFIED;
        }

        return maxAdapterError;
    }

    /**
     * Same one-to-one mapping for initialization status. Unlisted values become
     * INITIALIZED_UNKNOWN, so MAX always receives a non-null status.
     */
    private MaxAdapter.InitializationStatus toMaxInitStatus(final AdnInitializationStatus adStatus) {
        final MaxAdapter.InitializationStatus maxStatus;
        switch (adStatus) {
            case NOT_INITIALIZED:
                maxStatus = MaxAdapter.InitializationStatus.NOT_INITIALIZED;
                break;
            case INITIALIZING:
                maxStatus = MaxAdapter.InitializationStatus.INITIALIZING;
                break;
            case INITIALIZED_SUCCESS:
                maxStatus = MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS;
                break;
            case INITIALIZED_FAILURE:
                maxStatus = MaxAdapter.InitializationStatus.INITIALIZED_FAILURE;
                break;
            default:
                maxStatus = MaxAdapter.InitializationStatus.INITIALIZED_UNKNOWN;
        }

        return maxStatus;
    }

    /*
     ***********************************************************************************************
     * NETWORK
     ***********************************************************************************************
     */

    @Override
    public String getAdapterVersion() {
        return "2.11.0.1";
    }

    @Override
    public String getSdkVersion() {
        return AdnSdk.getVersion();
    }

    /**
     * Each flag is forwarded only when MAX supplied it. A null Boolean leaves the SDK's previous
     * setting in place instead of overwriting it with false.
     */
    private void updatePrivacySettings(final MaxAdapterParameters maxAdapterParameters) {
        final Boolean ageRestrictedUser = maxAdapterParameters.isAgeRestrictedUser();
        if (ageRestrictedUser != null) {
            AdnSdk.setIsAgeRestrictedUser(ageRestrictedUser);
        }

        final Boolean hasUserConsent = maxAdapterParameters.hasUserConsent();
        if (hasUserConsent != null) {
            AdnSdk.setHasUserConsent(hasUserConsent);
        }
    }

    /*
     ***********************************************************************************************
     * INITIALIZATION
     ***********************************************************************************************
     */

    @Override
    public void initialize(
        final MaxAdapterInitializationParameters parameters,
        final Activity activity,
        final MaxAdapter.OnCompletionListener completionListener
    ) {
        // compareAndSet makes exactly one caller start initialization even if several adapters
        // race. For example, a second call arriving before the SDK callback gets INITIALIZING
        // back; once the callback has set INITIALIZED_SUCCESS, a later call gets that value.
        if (INITIALIZED.compareAndSet(false, true)) {
            initStatus = MaxAdapter.InitializationStatus.INITIALIZING;

            log("Initializing Adn SDK");
            updatePrivacySettings(parameters);

            // The application context is used rather than the passed activity, so the SDK does not
            // hold on to a single activity.
            AdnSdk.initialize(getApplicationContext(), AdnMediationType.MAX_ADS, new AdnInitializationCallback() {
                @Override
                public void onCompletion(final AdnInitializationStatus adStatus) {
                    // The static status is updated before notifying MAX, so any initialize call
                    // that arrives after this point reports the final result.
                    initStatus = toMaxInitStatus(adStatus);

                    log("Adn SDK initialization : " + adStatus);
                    completionListener.onCompletion(initStatus, null);
                }
            });
        } else {
            // This path completes synchronously with whatever status is stored, which may still be
            // INITIALIZING while the first call is in flight.
            log("Adn SDK already initialized");
            completionListener.onCompletion(initStatus, null);
        }
    }

    /*
     ***********************************************************************************************
     * SIGNAL COLLECTION
     ***********************************************************************************************
     */

    @Override
    public void collectSignal(final MaxAdapterSignalCollectionParameters parameters,
                              final Activity activity,
                              final MaxSignalCollectionListener signalListener) {

        // The requested format decides the bid token placement. An unsupported format fails
        // immediately without contacting the SDK.
        final AdnAdPlacement adnAdPlacement = toAdnAdFormat(parameters.getAdFormat());
        if (adnAdPlacement != null) {
            log("Collecting signal...");
            updatePrivacySettings(parameters);

            // The token is passed to MAX exactly as the SDK returns it. No failure path exists
            // here, so any problem must surface through the token value itself.
            AdnSdk.getBidToken(adnAdPlacement, new AdnBidTokenCallback() {
                @Override
                public void onComplete(String token) {
                    log("Signal collection complete");
                    signalListener.onSignalCollected(token);
                }
            });
        } else {
            // Reached for any format other than interstitial or rewarded, such as banners, because
            // toAdnAdFormat returns null for them.
            signalListener.onSignalCollectionFailed("Signal collection failed: not implemented Ad format");
        }
    }

    /*
     ***********************************************************************************************
     * LOAD AD
     ***********************************************************************************************
     */

    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters,
                                   final Activity activity,
                                   final MaxInterstitialAdapterListener listener) {
        final String bidResponse = parameters.getBidResponse();
        final String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();

        final StringBuilder logMsg = new StringBuilder("Loading ");
        // The "bidding" word only changes the log text. The request below is built with bidRequest
        // whether or not a bid response is present.
        if (AppLovinSdkUtils.isValidString(bidResponse)) {
            logMsg.append("bidding ");
        }
        logMsg.append("interstitial ad for placement: ");
        logMsg.append(thirdPartyAdPlacementId);
        logMsg.append("...");

        log(logMsg.toString());

        updatePrivacySettings(parameters);
        // Creates a new ad object on every load and replaces the field. The listener captures this
        // load's parameters and MAX listener, so callbacks report against the placement that was
        // loaded.
        interstitialAd = AdnSdk.getInterstitialAdInstance(activity, new InterstitialAdListener(parameters, listener));
        // Load outcome arrives asynchronously through InterstitialAdListener.onAdLoaded or
        // onAdLoadFailed. This method itself returns nothing to MAX.
        interstitialAd.load(AdnAdRequest.bidRequest(AdnAdPlacement.INTERSTITIAL, bidResponse));
    }

    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters,
                               final Activity activity,
                               final MaxRewardedAdapterListener listener) {
        final String bidResponse = parameters.getBidResponse();
        final String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();

        final StringBuilder logMsg = new StringBuilder("Loading ");
        if (AppLovinSdkUtils.isValidString(bidResponse)) {
            logMsg.append("bidding ");
        }
        logMsg.append("rewarded ad for placement: ");
        logMsg.append(thirdPartyAdPlacementId);
        logMsg.append("...");

        log(logMsg.toString());

        updatePrivacySettings(parameters);
        // Same as the interstitial path. A new RewardedAdListener is created per load, so its
        // reward flag starts false for every loaded ad.
        rewardedAd = AdnSdk.getRewardedAdInstance(activity, new RewardedAdListener(parameters, listener));
        rewardedAd.load(AdnAdRequest.bidRequest(AdnAdPlacement.REWARDED, bidResponse));
    }

    @Override
    public void onDestroy() {
        // The listener is detached before destroy. The field is then nulled, so a later show call
        // reports a display failure instead of touching a destroyed ad.
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (rewardedAd != null) {
            rewardedAd.setListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    /*
     ***********************************************************************************************
     * SHOW AD
     ***********************************************************************************************
     */

    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        final String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();
        log("Showing interstitial ad: " + thirdPartyAdPlacementId + "...");
        updatePrivacySettings(parameters);

        // Both guards report the same generic display error and return without calling show. A
        // null ad means no load happened or onDestroy ran; the second check covers an ad that is
        // not ready.
        if (interstitialAd == null) {
            log("Unable to show interstitial for " + thirdPartyAdPlacementId + ": ad is null");
            listener.onInterstitialAdDisplayFailed(new MaxAdapterError(-4205, "Ad Display Failed"));
            return;
        } else if (!interstitialAd.canShow()) {
            log("Unable to show interstitial for " + thirdPartyAdPlacementId + ": ad not ready");
            listener.onInterstitialAdDisplayFailed(new MaxAdapterError(-4205, "Ad Display Failed"));
            return;
        }

        interstitialAd.show();
    }

    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters parameters,
                               final Activity activity,
                               final MaxRewardedAdapterListener listener) {
        final String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();
        log("Showing rewarded ad: " + thirdPartyAdPlacementId + "...");
        updatePrivacySettings(parameters);

        if (rewardedAd == null) {
            log("Unable to show rewarded for " + thirdPartyAdPlacementId + ": ad is null");
            listener.onRewardedAdDisplayFailed(new MaxAdapterError(-4205, "Ad Display Failed"));
            return;
        } else if (!rewardedAd.canShow()) {
            log("Unable to show rewarded for " + thirdPartyAdPlacementId + ": ad not ready");
            listener.onRewardedAdDisplayFailed(new MaxAdapterError(-4205, "Ad Display Failed"));
            return;
        }

        // The reward must be configured before show, because onAdClosed reads it through getReward
        // once the ad is dismissed.
        configureReward(parameters);
        rewardedAd.show();
    }

    /*
     ***********************************************************************************************
     * INTERNAL LISTENERS
     ***********************************************************************************************
     */

    private class InterstitialAdListener implements AdnFullscreenAdListener {

        /**
         * Captured at construction so log lines name the placement this ad was loaded for, even if
         * later parameters differ.
         */
        private final String placementId;
        private final MaxInterstitialAdapterListener listener;

        public InterstitialAdListener(final MaxAdapterResponseParameters parameters,
                                      final MaxInterstitialAdapterListener listener) {
            this.placementId = parameters.getThirdPartyAdPlacementId();
            this.listener = listener;
        }

        @Override
        public void onAdLoaded(final AdnFullscreenAd ad) {
            log("Interstitial ad loaded: " + placementId);
            listener.onInterstitialAdLoaded();
        }

        @Override
        public void onAdLoadFailed(final AdnAdError adnAdError) {
            final MaxAdapterError maxError = toMaxError(adnAdError);
            log("Interstitial ad " + placementId + " failed to load with error (" + maxError + ")");
            listener.onInterstitialAdLoadFailed(maxError);
        }

        @Override
        public void onAdShown() {
            log("Interstitial ad shown: " + placementId);
        }

        /**
         * MAX is told the ad displayed on the SDK's impression callback, not on onAdShown, which
         * is only logged.
         */
        @Override
        public void onAdImpression() {
            log("Interstitial ad impression recorded: " + placementId);
            listener.onInterstitialAdDisplayed();
        }

        @Override
        public void onAdClicked() {
            log("Interstitial ad clicked: " + placementId);
            listener.onInterstitialAdClicked();
        }

        /**
         * Closing the ad is reported to MAX as hidden. No other cleanup happens here, so the ad
         * object stays in the field until replaced or destroyed.
         */
        @Override
        public void onAdClosed() {
            log("Interstitial ad closed: " + placementId);
            listener.onInterstitialAdHidden();
        }

        @Override
        public void onAdShowFailed(final AdnAdError adnAdError) {
            final MaxAdapterError maxError = toMaxError(adnAdError);
            log("Interstitial ad " + placementId + " failed to show with error (" + maxError + ")");
            listener.onInterstitialAdDisplayFailed(maxError);
        }

        /**
         * Interstitials carry no reward, so this callback has no MAX counterpart.
         */
        @Override
        public void onAdRewarded() {
            // Do nothing
        }

        /**
         * Expiry is only logged. MAX receives no callback, so a later show relies on canShow to
         * reject the ad.
         */
        @Override
        public void onAdExpired() {
            log("Interstitial ad expired: " + placementId);
        }
    }

    private class RewardedAdListener implements AdnFullscreenAdListener {

        private final String placementId;
        private final MaxRewardedAdapterListener listener;

        /**
         * Set by onAdRewarded and read when the ad closes. It is per listener, and a listener
         * exists per load, so one ad's reward never carries over to the next.
         */
        private boolean hasGrantedReward;

        public RewardedAdListener(final MaxAdapterResponseParameters parameters,
                                  final MaxRewardedAdapterListener listener) {
            this.placementId = parameters.getThirdPartyAdPlacementId();
            this.listener = listener;
        }

        @Override
        public void onAdLoaded(final AdnFullscreenAd ad) {
            log("Rewarded ad loaded: " + placementId);
            listener.onRewardedAdLoaded();
        }

        @Override
        public void onAdLoadFailed(final AdnAdError adnAdError) {
            final MaxAdapterError maxError = toMaxError(adnAdError);
            log("Rewarded ad " + placementId + " failed to load with error (" + maxError + ")");
            listener.onRewardedAdLoadFailed(maxError);
        }

        @Override
        public void onAdShown() {
            log("Rewarded ad shown: " + placementId);
        }

        /**
         * An impression is reported to MAX as both displayed and video started, in that order.
         */
        @Override
        public void onAdImpression() {
            log("Rewarded ad impression recorded: " + placementId);
            listener.onRewardedAdDisplayed();
            listener.onRewardedAdVideoStarted();
        }

        @Override
        public void onAdClicked() {
            log("Rewarded ad clicked: " + placementId);
            listener.onRewardedAdClicked();
        }

        /**
         * Close drives the whole end sequence: video completed first, then the reward if earned,
         * then hidden. MAX therefore sees the reward before the ad is reported hidden.
         */
        @Override
        public void onAdClosed() {
            log("Rewarded ad closed: " + placementId);
            listener.onRewardedAdVideoCompleted();

            // The reward is paid if the SDK signalled it during playback, or if the base class is
            // set to reward regardless. For example, a user who closes early without onAdRewarded
            // gets nothing unless shouldAlwaysRewardUser is true.
            if (hasGrantedReward || shouldAlwaysRewardUser()) {
                final MaxReward reward = getReward();

                log("Rewarded user with reward: " + reward);
                listener.onUserRewarded(reward);
            }

            // Sent whether or not a reward was granted, so every close ends with exactly one
            // hidden callback.
            listener.onRewardedAdHidden();
        }

        @Override
        public void onAdShowFailed(final AdnAdError adnAdError) {
            final MaxAdapterError maxError = toMaxError(adnAdError);
            log("Rewarded ad " + placementId + " failed to show with error (" + maxError + ")");
            listener.onRewardedAdDisplayFailed(maxError);
        }

        /**
         * Only records the grant. The MAX reward callback is deferred to onAdClosed so it fires
         * once, in order with the close sequence.
         */
        @Override
        public void onAdRewarded() {
            log("Rewarded ad should grant reward: " + placementId);
            hasGrantedReward = true;
        }

        @Override
        public void onAdExpired() {
            log("Rewarded ad expired: " + placementId);
        }
    }
}
