// Stand-in for the mediation SDK: only what the adapter, the example and the tests call.
package com.applovin.sdk;

public final class AppLovinSdkUtils {

    private AppLovinSdkUtils() {}

    public static boolean isValidString(final String string) {
        return string != null && !string.isEmpty();
    }
}
