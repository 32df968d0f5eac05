/*
 * Checks the exact, ordered callbacks the adapter sends to a silent HostListener for each host
 * call, while the stubbed ad network SDK answers from its input. setUp gives every test a new
 * activity and adapter. Tokens from collectSignal are decoded back to the placement and the
 * privacy flags that the stub SDK held when it built them. Full-screen ads are driven by
 * HostListener's static helpers, which tap, close or let time pass on the dialog shown last.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.util.Base64;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdnMediationAdapterTest {

    /**
     * Its toString gives "10 coins", which is how reward events read, as in "user rewarded 10
     * coins".
     */
    private static final MaxReward REWARD = new MaxReward("coins", 10);

    private Activity activity;
    private AdnMediationAdapter adapter;
    /**
     * JUnit makes a new test class instance for each test method, so every test starts with an
     * empty event list.
     */
    private final HostListener host = new HostListener(false);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new AdnMediationAdapter(new AppLovinSdk(activity));
    }

    /**
     * Privacy flags are passed as null, so these responses leave whatever flags the SDK already
     * holds unchanged.
     */
    private static MaxAdapterResponseParameters response(final String bidResponse, final boolean alwaysReward) {
        return new MaxAdapterResponseParameters("placement", bidResponse, REWARD, alwaysReward, null, null);
    }

    private String token(final MaxAdapterSignalCollectionParameters parameters) {
        // Clearing first makes the signal callback the first event. The "signal " prefix is then
        // cut off and the rest Base64-decoded, which assumes collection succeeded.
        host.events.clear();
        adapter.collectSignal(parameters, activity, host);
        return new String(Base64.decode(host.events.get(0).substring("signal ".length()), Base64.DEFAULT));
    }

    @Test
    public void initializeStartsTheSdkOnceAndReportsTheStoredStatusLater() {
        // The first adapter has a context, so the stub SDK reports success.
        adapter.initialize(new MaxAdapterInitializationParameters(null, null), activity, host);
        // Started again, the SDK would fail for an SDK with no context.
        new AdnMediationAdapter(new AppLovinSdk(null))
                .initialize(new MaxAdapterInitializationParameters(null, null), null, host);

        // The second adapter has no context and the stub's initialize would answer
        // INITIALIZED_FAILURE. Its success report therefore shows that a status stored from the
        // first start is reported without starting again.
        assertEquals(List.of("init INITIALIZED_SUCCESS", "init INITIALIZED_SUCCESS"), host.events);
    }

    @Test
    public void collectSignalGivesATokenForInterstitialAndRewardedOnly() {
        // 13 and 9 are the lengths of "INTERSTITIAL;" and "REWARDED;". Only the placement prefix
        // is compared, because the flag part depends on flags set earlier.
        assertEquals("INTERSTITIAL;", token(new MaxAdapterSignalCollectionParameters(MaxAdFormat.INTERSTITIAL, false, false)).substring(0, 13));
        assertEquals("REWARDED;", token(new MaxAdapterSignalCollectionParameters(MaxAdFormat.REWARDED, false, false)).substring(0, 9));

        host.events.clear();
        adapter.collectSignal(new MaxAdapterSignalCollectionParameters(MaxAdFormat.BANNER, null, null), activity, host);
        assertEquals(List.of("signal failed: Signal collection failed: not implemented Ad format"), host.events);
    }

    @Test
    public void interstitialLoadsShowsTakesATapAndHides() {
        adapter.loadInterstitialAd(response("bid", false), activity, host);
        adapter.showInterstitialAd(response("bid", false), activity, host);
        HostListener.tapAd();
        HostListener.closeAd();

        // A tap and a close each add exactly one event, after displayed.
        assertEquals(List.of("interstitial loaded", "interstitial displayed", "interstitial clicked", "interstitial hidden"),
                host.events);
    }

    @Test
    public void rewardedAdOnScreenForFiveSecondsRewardsTheUserBeforeHiding() {
        adapter.loadRewardedAd(response("bid", false), activity, host);
        adapter.showRewardedAd(response("bid", false), activity, host);
        HostListener.waitOnScreen(5);
        HostListener.closeAd();

        // The reward, posted at 5000 ms, comes due within the five idle seconds. Completion and
        // the reward must arrive before hidden, which follows the close.
        assertEquals(List.of("rewarded loaded", "rewarded displayed", "rewarded video started",
                "rewarded video completed", "user rewarded 10 coins", "rewarded hidden"), host.events);
    }

    @Test
    public void destroyReleasesBothAdsSilently() {
        adapter.loadInterstitialAd(response("bid", false), activity, host);
        adapter.loadRewardedAd(response("bid", false), activity, host);
        adapter.showRewardedAd(response("bid", false), activity, host);
        host.events.clear();

        // A rewarded ad is on screen here, and destroy dismisses its dialog. The empty list
        // expected afterwards means neither the close nor the cancelled reward reaches the host.
        adapter.onDestroy();
        HostListener.waitOnScreen(5);
        assertEquals(List.of(), host.events);

        adapter.showInterstitialAd(response("bid", false), activity, host);
        adapter.showRewardedAd(response("bid", false), activity, host);
        // Destroyed ads can no longer show, so both shows are expected to fail with -4205.
        assertEquals(List.of("interstitial display failed -4205", "rewarded display failed -4205"), host.events);
    }

    @Test
    public void showWithNoAdOrAnAdAlreadyShownFailsToDisplay() {
        // Nothing has been loaded, so there is no ad to show.
        adapter.showInterstitialAd(response("bid", false), activity, host);
        adapter.showRewardedAd(response("bid", false), activity, host);
        assertEquals(List.of("interstitial display failed -4205", "rewarded display failed -4205"), host.events);

        adapter.loadInterstitialAd(response("bid", false), activity, host);
        adapter.showInterstitialAd(response("bid", false), activity, host);
        HostListener.closeAd();
        adapter.loadRewardedAd(response("bid", false), activity, host);
        adapter.showRewardedAd(response("bid", false), activity, host);
        HostListener.closeAd();
        // Each ad has now been shown once; the stub's canShow is false after a show, so the second
        // pair of shows must fail.
        host.events.clear();
        adapter.showInterstitialAd(response("bid", false), activity, host);
        adapter.showRewardedAd(response("bid", false), activity, host);

        assertEquals(List.of("interstitial display failed -4205", "rewarded display failed -4205"), host.events);
    }

    @Test
    public void emptyBidResponseFailsTheLoadAsABadRequest() {
        adapter.loadInterstitialAd(response("", false), activity, host);
        // An empty string and null are both expected to fail as a bad request before any ad is
        // loaded.
        adapter.loadRewardedAd(response(null, false), activity, host);

        final int badRequest = MaxAdapterError.BAD_REQUEST.getCode();
        assertEquals(List.of("interstitial load failed " + badRequest, "rewarded load failed " + badRequest), host.events);
    }

    @Test
    public void rewardedAdClosedEarlyRewardsOnlyWhenTheAdUnitAlwaysRewards() {
        // Both runs reuse the same adapter, each loading a new rewarded ad.
        for (final boolean alwaysReward : new boolean[] {false, true}) {
            host.events.clear();
            adapter.loadRewardedAd(response("bid", alwaysReward), activity, host);
            adapter.showRewardedAd(response("bid", alwaysReward), activity, host);
            // Closing at 4 s comes before the reward due at 5000 ms. The dismiss listener in the
            // stub removes that pending reward, and the further 5 s wait checks that no late
            // reward arrives. With alwaysReward on, the reward is expected anyway, and it still
            // has to come before hidden.
            HostListener.waitOnScreen(4);
            HostListener.closeAd();
            HostListener.waitOnScreen(5);

            assertEquals(alwaysReward, host.events.contains("user rewarded 10 coins"));
            assertEquals("rewarded hidden", host.events.get(host.events.size() - 1));
        }
    }

    @Test
    public void privacyFlagsSetByTheHostReachTheSdkAndUnsetOnesKeepItsSetting() {
        // The flags given with the signal request are expected to reach the SDK's static flags
        // before the token is built.
        assertEquals("INTERSTITIAL;ageRestricted=true;consent=false",
                token(new MaxAdapterSignalCollectionParameters(MaxAdFormat.INTERSTITIAL, true, false)));
        // Null flags leave the SDK's earlier values, so the token is unchanged.
        assertEquals("INTERSTITIAL;ageRestricted=true;consent=false",
                token(new MaxAdapterSignalCollectionParameters(MaxAdFormat.INTERSTITIAL, null, null)));

        // Load and show paths hand the flags on too.
        adapter.loadInterstitialAd(new MaxAdapterResponseParameters("placement", "", null, false, false, null), activity, host);
        // The load fails on its empty bid, yet its age restriction flag of false is expected to
        // have reached the SDK.
        assertEquals("INTERSTITIAL;ageRestricted=false;consent=false",
                token(new MaxAdapterSignalCollectionParameters(MaxAdFormat.INTERSTITIAL, null, null)));
        // The show has nothing loaded, yet its consent flag of true is expected to reach the SDK;
        // the age flag stays false from the load.
        adapter.showRewardedAd(new MaxAdapterResponseParameters("placement", "", null, false, null, true), activity, host);
        assertEquals("INTERSTITIAL;ageRestricted=false;consent=true",
                token(new MaxAdapterSignalCollectionParameters(MaxAdFormat.INTERSTITIAL, null, null)));
    }
}
