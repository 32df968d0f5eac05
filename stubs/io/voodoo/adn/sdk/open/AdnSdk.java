// Stand-in for the ad network SDK: only what the adapter calls, with answers computed from the input.
package io.voodoo.adn.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class AdnSdk {

    /** Null until the publisher's setting is handed on. */
    private static Boolean ageRestrictedUser;
    private static Boolean hasUserConsent;

    private AdnSdk() {}

    public static String getVersion() {
        return "2.11.0";
    }

    public static void setIsAgeRestrictedUser(final boolean value) {
        ageRestrictedUser = value;
    }

    public static void setHasUserConsent(final boolean value) {
        hasUserConsent = value;
    }

    public static void initialize(final Context context,
                                  final AdnMediationType mediationType,
                                  final AdnInitializationCallback callback) {
        callback.onCompletion(context != null
                ? AdnInitializationStatus.INITIALIZED_SUCCESS
                : AdnInitializationStatus.INITIALIZED_FAILURE);
    }

    /**
     * The token is the Base64 of the placement and both privacy flags as they stand.
     */
    public static void getBidToken(final AdnAdPlacement placement, final AdnBidTokenCallback callback) {
        final String text = placement + ";ageRestricted=" + ageRestrictedUser + ";consent=" + hasUserConsent;
        callback.onComplete(Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    public static AdnFullscreenAd getInterstitialAdInstance(final Activity activity, final AdnFullscreenAdListener listener) {
        return new AdnFullscreenAd(AdnAdPlacement.INTERSTITIAL, activity, listener);
    }

    public static AdnFullscreenAd getRewardedAdInstance(final Activity activity, final AdnFullscreenAdListener listener) {
        return new AdnFullscreenAd(AdnAdPlacement.REWARDED, activity, listener);
    }
}
