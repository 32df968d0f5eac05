// Stand-in for the mediation SDK: only what the adapter, the example and the tests call.
package com.applovin.mediation.adapters;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {

    private final AppLovinSdk sdk;
    private MaxReward reward;
    private boolean alwaysRewardUser;

    protected MediationAdapterBase(final AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    protected void log(final String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    /**
     * Null when the SDK was made with no context.
     */
    protected Context getApplicationContext() {
        final Context context = sdk.getContext();
        return context == null ? null : context.getApplicationContext();
    }

    /**
     * Keeps the response's reward and always-reward setting for {@link #getReward()} and
     * {@link #shouldAlwaysRewardUser()}.
     */
    protected void configureReward(final MaxAdapterResponseParameters parameters) {
        reward = parameters.getReward();
        alwaysRewardUser = parameters.shouldAlwaysRewardUser();
    }

    protected MaxReward getReward() {
        return reward;
    }

    protected boolean shouldAlwaysRewardUser() {
        return alwaysRewardUser;
    }
}
