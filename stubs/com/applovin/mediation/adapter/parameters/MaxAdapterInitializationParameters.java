// Stand-in for the mediation SDK: only what the adapter, the example and the tests call.
package com.applovin.mediation.adapter.parameters;

public class MaxAdapterInitializationParameters extends MaxAdapterParameters {

    public MaxAdapterInitializationParameters(final Boolean ageRestrictedUser, final Boolean hasUserConsent) {
        super(ageRestrictedUser, hasUserConsent);
    }
}
