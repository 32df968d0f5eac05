/*
 * Stands in for the mediation SDK's side of every adapter callback. Each callback becomes a short
 * string appended to events in arrival order: tests compare that list, and the example prints it
 * as it grows. The static helpers act on the main looper and on the dialog Robolectric saw shown
 * last, so they assume a full-screen ad is up.
 */
package com.applovin.mediation.adapters;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The mediation SDK's side of every callback the adapter makes: each one is recorded in order,
 * and printed too when {@code print} is set. Its static methods do the user's part on the ad on screen.
 */
class HostListener implements MaxAdapter.OnCompletionListener, MaxSignalCollectionListener,
        MaxInterstitialAdapterListener, MaxRewardedAdapterListener {

    /**
     * Package-visible so tests can clear and read the list directly; it is never reset here.
     */
    final List<String> events = new ArrayList<>();
    private final boolean print;

    HostListener(final boolean print) {
        this.print = print;
    }

    private void record(final String event) {
        events.add(event);
        if (print) {
            System.out.println("host <- " + event);
        }
    }

    /**
     * Only the status is recorded; the error message is dropped.
     */
    @Override public void onCompletion(MaxAdapter.InitializationStatus status, String errorMessage) { record("init " + status); }

    @Override public void onSignalCollected(String signal) { record("signal " + signal); }

    @Override public void onSignalCollectionFailed(String errorMessage) { record("signal failed: " + errorMessage); }

    @Override public void onInterstitialAdLoaded() { record("interstitial loaded"); }

    /**
     * Only the error code is kept, so tests compare failures by code, such as -5003 for a bad
     * request.
     */
    @Override public void onInterstitialAdLoadFailed(MaxAdapterError error) { record("interstitial load failed " + error.getCode()); }

    @Override public void onInterstitialAdDisplayed() { record("interstitial displayed"); }

    @Override public void onInterstitialAdDisplayFailed(MaxAdapterError error) { record("interstitial display failed " + error.getCode()); }

    @Override public void onInterstitialAdClicked() { record("interstitial clicked"); }

    @Override public void onInterstitialAdHidden() { record("interstitial hidden"); }

    @Override public void onRewardedAdLoaded() { record("rewarded loaded"); }

    @Override public void onRewardedAdLoadFailed(MaxAdapterError error) { record("rewarded load failed " + error.getCode()); }

    @Override public void onRewardedAdDisplayed() { record("rewarded displayed"); }

    @Override public void onRewardedAdDisplayFailed(MaxAdapterError error) { record("rewarded display failed " + error.getCode()); }

    @Override public void onRewardedAdVideoStarted() { record("rewarded video started"); }

    @Override public void onRewardedAdClicked() { record("rewarded clicked"); }

    @Override public void onRewardedAdVideoCompleted() { record("rewarded video completed"); }

    /**
     * The reward renders through its toString, for example "10 coins".
     */
    @Override public void onUserRewarded(MaxReward reward) { record("user rewarded " + reward); }

    @Override public void onRewardedAdHidden() { record("rewarded hidden"); }

    static void tapAd() {
        // The content frame's first child is the view passed to setContentView, so clicking it
        // fires that view's click listener. With no dialog shown, getLatestDialog gives null and
        // this throws.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    static void closeAd() {
        // Dialog delivers its dismiss listener through a queued message, and the main looper here
        // runs queued work only when idled. The idle therefore makes the close callbacks arrive
        // before closeAd returns.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitOnScreen(final int seconds) {
        // Advances the looper clock and runs tasks due by then: a task posted 5000 ms ahead runs
        // with 5 s but not with 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
