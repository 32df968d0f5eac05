// Stand-in for the ad network SDK: only what the adapter calls, with answers computed from the input.
package io.voodoo.adn.sdk.open;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.function.Consumer;

/**
 * An ad shown as a plain full-screen dialog holding one view: a tap on it is a click, closing the
 * dialog closes the ad, and a rewarded ad earns its reward after 5 s on screen.
 */
public class AdnFullscreenAd {

    private static final long REWARD_DELAY_MS = 5000;

    private final AdnAdPlacement placement;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reward = () -> notifyListener(AdnFullscreenAdListener::onAdRewarded);
    private AdnFullscreenAdListener listener;
    private Dialog dialog;
    private boolean ready;
    private boolean shown;
    private boolean destroyed;

    AdnFullscreenAd(final AdnAdPlacement placement, final Activity activity, final AdnFullscreenAdListener listener) {
        this.placement = placement;
        this.activity = activity;
        this.listener = listener;
    }

    public void load(final AdnAdRequest request) {
        if (request.bidResponse == null || request.bidResponse.isEmpty() || request.placement != placement) {
            notifyListener(l -> l.onAdLoadFailed(AdnAdError.BAD_REQUEST));
            return;
        }
        ready = true;
        notifyListener(l -> l.onAdLoaded(this));
    }

    public boolean canShow() {
        return ready && !shown && !destroyed;
    }

    public void show() {
        if (activity.isFinishing()) {
            notifyListener(l -> l.onAdShowFailed(AdnAdError.INTERNAL_ERROR));
            return;
        }
        shown = true;

        final View adView = new View(activity);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setOnClickListener(v -> notifyListener(AdnFullscreenAdListener::onAdClicked));

        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(reward);
            notifyListener(AdnFullscreenAdListener::onAdClosed);
        });
        dialog.show();

        notifyListener(AdnFullscreenAdListener::onAdShown);
        notifyListener(AdnFullscreenAdListener::onAdImpression);
        if (placement == AdnAdPlacement.REWARDED) {
            handler.postDelayed(reward, REWARD_DELAY_MS);
        }
    }

    /**
     * Later callbacks go to this listener; null sends none.
     */
    public void setListener(final AdnFullscreenAdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(reward);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void notifyListener(final Consumer<AdnFullscreenAdListener> callback) {
        if (listener != null) {
            callback.accept(listener);
        }
    }
}
