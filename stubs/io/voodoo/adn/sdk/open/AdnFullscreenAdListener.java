// Stand-in for the ad network SDK: only what the adapter calls, with answers computed from the input.
package io.voodoo.adn.sdk.open;

public interface AdnFullscreenAdListener {

    void onAdLoaded(AdnFullscreenAd ad);

    void onAdLoadFailed(AdnAdError error);

    void onAdShown();

    void onAdImpression();

    void onAdClicked();

    void onAdClosed();

    void onAdShowFailed(AdnAdError error);

    void onAdRewarded();

    void onAdExpired();
}
