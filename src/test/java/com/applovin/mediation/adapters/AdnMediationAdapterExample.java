/*
 * Drives one adapter through the calls the mediation SDK makes, in session order: initialize,
 * signal collection for each format, a show with nothing loaded, a failing load, then an
 * interstitial and a rewarded ad each loaded, shown, acted on and closed, and finally destroy.
 * Every callback goes to one printing HostListener, so each step's header is followed on the
 * console by what the adapter reported for it.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the adapter as the mediation SDK does, does the user's taps, and prints every callback
 * the adapter makes to the host. Run it with:
 * mvn -B -q test -Dtest=AdnMediationAdapterExample -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class AdnMediationAdapterExample {

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume until visible, so the ads'
        // full-screen dialogs have a window to attach to.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdnMediationAdapter adapter = new AdnMediationAdapter(new AppLovinSdk(activity));
        final HostListener host = new HostListener(true);

        System.out.println("adapter " + adapter.getAdapterVersion() + ", SDK " + adapter.getSdkVersion());

        step("initialize (consent true, age restriction false)");
        // The first argument is the age restriction flag and the second is consent, as the step
        // text says.
        adapter.initialize(new MaxAdapterInitializationParameters(false, true), activity, host);

        step("collect signals for interstitial, rewarded and banner");
        for (final MaxAdFormat format : MaxAdFormat.values()) {
            // values() includes BANNER, which the tests expect to end in a signal collection
            // failure rather than a token.
            adapter.collectSignal(new MaxAdapterSignalCollectionParameters(format, null, null), activity, host);
        }

        final MaxReward reward = new MaxReward("coins", 10);
        final MaxAdapterResponseParameters emptyBid = new MaxAdapterResponseParameters("interstitial-placement", "", null, false, null, null);
        step("show an interstitial before any load");
        // With nothing loaded yet, the tests expect this show to fail to display with code -4205.
        adapter.showInterstitialAd(emptyBid, activity, host);

        step("load an interstitial with an empty bid response");
        // The empty bid response is expected to fail the load with the BAD_REQUEST code, -5003 in
        // these stubs.
        adapter.loadInterstitialAd(emptyBid, activity, host);

        step("load an interstitial, show it, tap the ad, close it");
        final MaxAdapterResponseParameters interstitial = new MaxAdapterResponseParameters("interstitial-placement", "bid-1", null, false, null, null);
        adapter.loadInterstitialAd(interstitial, activity, host);
        adapter.showInterstitialAd(interstitial, activity, host);
        HostListener.tapAd();
        HostListener.closeAd();

        step("load a rewarded ad, show it, let 5 s pass, close it");
        final MaxAdapterResponseParameters rewarded = new MaxAdapterResponseParameters("rewarded-placement", "bid-2", reward, false, null, null);
        adapter.loadRewardedAd(rewarded, activity, host);
        adapter.showRewardedAd(rewarded, activity, host);
        // Five seconds of main looper time reaches the reward that the ad posts 5000 ms after it
        // is shown; a shorter wait would close the ad before any reward.
        HostListener.waitOnScreen(5);
        HostListener.closeAd();

        step("destroy");
        adapter.onDestroy();
    }

    private static void step(final String what) {
        System.out.println("== " + what);
    }
}
