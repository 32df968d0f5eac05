// Stand-in for the mediation SDK: only what the adapter, the example and the tests call.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private final Context context;

    public AppLovinSdk(final Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
